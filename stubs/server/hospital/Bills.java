/*
 * Part of the stand-in hospital server (see HospitalServer): the doctor-side bill module (开单):
 * order types, items, drugs and bills. Seeded from bills.json: the order types, the check types
 * under an order type, the items and drugs of each type, the common lists (route, frequency,
 * drugUnit, TcmRemark), the clinic visits (a reservation id with its patient and the order types
 * that may be drawn for it) and the webinar stand-in.
 *
 * Bills are kept per reservation. A submit makes one bill (one prescNo) per order type; names and
 * prices come from the catalog, not from the request. Rules: the visit must exist and allow the
 * order type; every drug, item or check type must be in the catalog of its order type, once per
 * bill; western drugs need a dose and a quantity of at least 1, herbs a dose and at least one 贴;
 * only the doctor who drew a bill may change it.
 *
 * The webinar stand-in: AudienceActivity reads its server from config.properties "video_api"
 * (the vendor's webinar server, which can't be had). GET /webinar/visitors answers its visitors
 * call, without the {"result"} envelope, as BeanAudience {"data": [...]}: the sign must be
 * md5(secret|time|meetingNo), pages are pageNo/pageSize.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Bills {
    private static final int PAGE_SIZE = 20;

    private final HospitalServer server;
    private final JsonObject seed;
    /** reservationId -> its bills, oldest first */
    private final Map<Integer, List<JsonObject>> bills = new HashMap<>();
    private final Map<String, JsonObject> byPrescNo = new LinkedHashMap<>();
    private int nextPrescNo = 100001;

    Bills(HospitalServer server) {
        this.server = server;
        try {
            seed = HospitalServer.seed("bills.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        // fixed paths before the ones with a parameter in the same place
        server.route("GET", "/api/clinic/ordertype/items", this::items);
        server.route("GET", "/api/clinic/ordertype/sub/{orderType}", this::subOrderTypes);
        server.route("GET", "/api/clinic/ordertype/{reservationId}", this::orderTypes);
        server.route("GET", "/api/clinic/common/{type}", this::common);
        server.route("GET", "/api/drug/items", this::drugs);
        server.route("GET", "/api/clinic/bill", this::list);
        server.route("POST", "/api/clinic/bill", this::submit);
        server.route("PUT", "/api/clinic/bill/{prescNo}", this::edit);
        server.route("GET", "/api/clinic/bill/{prescNo}", this::detail);
        server.route("GET", "/api/clinic/{id}", this::medicalRecord);
        server.route("GET", "/webinar/visitors", this::visitors);
    }

    // ---------------------------------------------------------------- catalog

    private JsonObject visit(String reservationId) throws ApiError {
        for (JsonElement e : seed.getAsJsonArray("visits")) {
            if (e.getAsJsonObject().get("reservationId").getAsString().equals(reservationId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "就诊记录不存在");
    }

    private JsonObject orderType(String dataCode) throws ApiError {
        for (JsonElement e : seed.getAsJsonArray("orderTypes")) {
            if (Catalog.str(e.getAsJsonObject(), "dataCode").equals(dataCode)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "医嘱类型不存在");
    }

    private static JsonArray filter(JsonArray list, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonElement e : list) {
            if (Catalog.isEmpty(keyword) || Catalog.str(e.getAsJsonObject(), "name").contains(keyword)) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    private static JsonObject byCode(JsonArray list, String code) {
        for (JsonElement e : list) {
            if (Catalog.str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object orderTypes(Request r) throws ApiError {
        server.requireUser(r);
        JsonArray result = new JsonArray();
        for (JsonElement code : visit(r.params.get("reservationId")).getAsJsonArray("orderTypes")) {
            result.add(orderType(code.getAsString()).deepCopy());
        }
        return result;
    }

    private Object subOrderTypes(Request r) throws ApiError {
        server.requireUser(r);
        String code = r.params.get("orderType");
        orderType(code);
        JsonArray subs = seed.getAsJsonObject("subOrderTypes").getAsJsonArray(code);
        return subs == null ? new JsonArray() : subs.deepCopy();
    }

    private Object items(Request r) throws ApiError {
        server.requireUser(r);
        String type = r.get("orderType");
        if (Catalog.isEmpty(type)) {
            throw new ApiError(400, "请指定医嘱类型");
        }
        JsonArray items = seed.getAsJsonObject("items").getAsJsonArray(type);
        if (items == null) {
            throw new ApiError(404, "医嘱类型不存在");
        }
        JsonObject result = new JsonObject();
        result.add("list", filter(items, r.get("keyword")));
        return result;
    }

    private Object drugs(Request r) throws ApiError {
        server.requireUser(r);
        JsonArray drugs = seed.getAsJsonObject("drugs").getAsJsonArray(String.valueOf(r.get("orderType")));
        if (drugs == null) {
            throw new ApiError(404, "药品目录不存在");
        }
        JsonObject result = new JsonObject();
        result.add("list", filter(drugs, r.get("keyword")));
        return result;
    }

    private Object common(Request r) throws ApiError {
        server.requireUser(r);
        JsonArray list = seed.getAsJsonObject("common").getAsJsonArray(r.params.get("type"));
        if (list == null) {
            throw new ApiError(404, "字典不存在");
        }
        return filter(list, r.get("keyword"));
    }

    private Object medicalRecord(Request r) throws ApiError {
        server.requireUser(r);
        JsonObject result = new JsonObject();
        result.add("patient", visit(r.params.get("id")).get("patient").deepCopy());
        return result;
    }

    // ---------------------------------------------------------------- bills

    private Object list(Request r) throws ApiError {
        server.requireUser(r);
        String reservationId = r.get("reservationId");
        visit(reservationId);
        List<JsonObject> all = bills.getOrDefault(Integer.valueOf(reservationId), new ArrayList<>());
        int page = r.get("page") == null ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        JsonArray result = new JsonArray();
        // newest first
        for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
            result.add(billBean(all.get(i)));
        }
        return result;
    }

    private Object submit(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject visit = visit(r.get("reservationId"));
        JsonArray entries = r.body.getAsJsonArray("orders");
        if (entries == null || entries.size() == 0) {
            throw new ApiError(400, "没有任何的开单数据");
        }
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject type = allowedType(visit, Catalog.str(entry, "orderType"));
            JsonObject bill = new JsonObject();
            bill.addProperty("prescNo", String.valueOf(nextPrescNo + made.size()));
            bill.addProperty("reservationId", visit.get("reservationId").getAsInt());
            bill.addProperty("doctorId", user.get("id").getAsString());
            bill.addProperty("doctorName", Catalog.isEmpty(Catalog.str(user, "name")) ? Catalog.str(user, "userName") : Catalog.str(user, "name"));
            bill.addProperty("creationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            fill(bill, type, entry);
            made.add(bill);
        }
        // all checked: keep them
        JsonArray prescNos = new JsonArray();
        for (JsonObject bill : made) {
            nextPrescNo++;
            bills.computeIfAbsent(bill.get("reservationId").getAsInt(), k -> new ArrayList<>()).add(bill);
            byPrescNo.put(bill.get("prescNo").getAsString(), bill);
            prescNos.add(bill.get("prescNo").getAsString());
        }
        return prescNos;
    }

    private Object edit(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject bill = bill(r.params.get("prescNo"));
        if (!bill.get("doctorId").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(403, "只能修改自己开的单");
        }
        if (!bill.get("reservationId").getAsString().equals(r.get("reservationId"))) {
            throw new ApiError(400, "该单不属于这次就诊");
        }
        JsonArray entries = r.body.getAsJsonArray("orders");
        JsonObject entry = null;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            if (Catalog.str(entries.get(i).getAsJsonObject(), "orderType").equals(bill.get("orderType").getAsString())) {
                entry = entries.get(i).getAsJsonObject();
            }
        }
        if (entry == null) {
            throw new ApiError(400, "没有任何的开单数据");
        }
        JsonObject changed = bill.deepCopy();
        fill(changed, orderType(bill.get("orderType").getAsString()), entry);
        for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
            bill.add(field.getKey(), field.getValue());
        }
        return bill.get("prescNo").getAsString();
    }

    private Object detail(Request r) throws ApiError {
        server.requireUser(r);
        JsonObject bill = bill(r.params.get("prescNo"));
        JsonObject result = new JsonObject();
        for (String name : new String[]{"orderType", "reservationId", "total", "frequency", "route", "frequencyPerDay",
                "volume", "duration", "durationUnit", "remark", "orders"}) {
            result.add(name, bill.get(name).deepCopy());
        }
        return result;
    }

    private JsonObject bill(String prescNo) throws ApiError {
        JsonObject bill = byPrescNo.get(prescNo);
        if (bill == null) {
            throw new ApiError(404, "开单不存在");
        }
        return bill;
    }

    private JsonObject allowedType(JsonObject visit, String dataCode) throws ApiError {
        JsonObject type = orderType(dataCode);
        for (JsonElement code : visit.getAsJsonArray("orderTypes")) {
            if (code.getAsString().equals(dataCode)) {
                return type;
            }
        }
        throw new ApiError(400, "这次就诊不能开" + Catalog.str(type, "name"));
    }

    /** Checks one order type's entry against the catalog and writes it into the bill. */
    private void fill(JsonObject bill, JsonObject type, JsonObject entry) throws ApiError {
        String dataCode = Catalog.str(type, "dataCode");
        String uiName = Catalog.str(type, "uiName");
        JsonArray requested = entry.getAsJsonArray("orders");
        if (requested == null || requested.size() == 0) {
            throw new ApiError(400, "没有任何的开单数据");
        }
        int total = entry.has("total") && !entry.get("total").isJsonNull() ? entry.get("total").getAsInt() : 0;
        boolean herb = "HERB".equals(uiName);
        if (herb && total < 1) {
            throw new ApiError(400, "中药贴数至少为1");
        }
        JsonArray orders = new JsonArray();
        Set<String> codes = new HashSet<>();
        float fee = 0;
        for (JsonElement e : requested) {
            JsonObject order = e.getAsJsonObject();
            JsonObject known;
            if ("RIS".equals(uiName)) {
                // one order per check type, named by the check type
                JsonArray subs = seed.getAsJsonObject("subOrderTypes").getAsJsonArray(dataCode);
                known = null;
                for (int i = 0; subs != null && i < subs.size(); i++) {
                    if (Catalog.str(subs.get(i).getAsJsonObject(), "dataCode").equals(Catalog.str(order, "orderType"))) {
                        known = subs.get(i).getAsJsonObject();
                    }
                }
                if (known == null) {
                    throw new ApiError(400, "检查类型不存在");
                }
            } else {
                JsonArray catalog = "DRUG".equals(uiName) || herb
                        ? seed.getAsJsonObject("drugs").getAsJsonArray(dataCode)
                        : seed.getAsJsonObject("items").getAsJsonArray(dataCode);
                known = catalog == null ? null : byCode(catalog, Catalog.str(order, "code"));
                if (known == null) {
                    throw new ApiError(400, (herb || "DRUG".equals(uiName) ? "药品不存在：" : "项目不存在：") + Catalog.str(order, "name"));
                }
            }
            if (!codes.add(Catalog.str(known, "code"))) {
                throw new ApiError(400, "重复开了" + Catalog.str(known, "name"));
            }
            JsonObject kept = order.deepCopy();
            kept.addProperty("code", Catalog.str(known, "code"));
            kept.addProperty("name", Catalog.str(known, "name"));
            float price = known.get("price").getAsFloat();
            kept.addProperty("price", price);
            kept.addProperty("isSelect", false);
            float dosage = number(order, "dosage");
            int quantity = (int) number(order, "quantity");
            if ("DRUG".equals(uiName)) {
                if (dosage <= 0) {
                    throw new ApiError(400, "请填写" + Catalog.str(known, "name") + "的剂量");
                }
                if (quantity < 1) {
                    throw new ApiError(400, Catalog.str(known, "name") + "的数量至少为1");
                }
                fee += price * quantity;
            } else if (herb) {
                if (dosage <= 0) {
                    throw new ApiError(400, "请填写" + Catalog.str(known, "name") + "的剂量");
                }
                fee += dosage * price * total;
            } else if ("RIS".equals(uiName)) {
                kept.addProperty("quantity", 1);
                fee += price;
            } else {
                if (quantity < 1) {
                    throw new ApiError(400, Catalog.str(known, "name") + "的数量至少为1");
                }
                fee += price * quantity;
            }
            orders.add(kept);
        }
        bill.addProperty("orderType", dataCode);
        bill.addProperty("orderTypeName", Catalog.str(type, "name"));
        bill.addProperty("orderUIName", uiName);
        bill.addProperty("orderDataCode", dataCode);
        bill.addProperty("totalFee", Math.round(fee * 100) / 100f);
        bill.addProperty("total", total);
        for (String name : new String[]{"frequency", "route", "frequencyPerDay", "remark"}) {
            bill.addProperty(name, entry.has(name) && !entry.get(name).isJsonNull() ? entry.get(name).getAsString() : null);
        }
        for (String name : new String[]{"volume", "duration", "durationUnit"}) {
            bill.addProperty(name, (int) number(entry, name));
        }
        bill.add("orders", orders);
    }

    private static float number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    /** The bill as the list shows it (BillBean). */
    private static JsonObject billBean(JsonObject bill) {
        JsonObject bean = new JsonObject();
        for (String name : new String[]{"prescNo", "orderType", "orderTypeName", "orderUIName", "orderDataCode",
                "totalFee", "doctorId", "doctorName", "creationTime", "orders"}) {
            bean.add(name, bill.get(name).deepCopy());
        }
        return bean;
    }

    // ---------------------------------------------------------------- webinar stand-in

    private Object visitors(Request r) throws ApiError {
        JsonObject webinar = seed.getAsJsonObject("webinar");
        String meetingNo = r.get("meetingNo");
        String sign = Accounts.md5(Catalog.str(webinar, "secret") + "|" + r.get("time") + "|" + meetingNo);
        if (!sign.equalsIgnoreCase(String.valueOf(r.get("sign")))) {
            throw new ApiError(403, "签名错误");
        }
        JsonArray visitors = meetingNo == null ? null : webinar.getAsJsonObject("meetings").getAsJsonArray(meetingNo);
        if (visitors == null) {
            throw new ApiError(404, "会议不存在");
        }
        int pageNo = Math.max(1, Integer.parseInt(r.get("pageNo")));
        int pageSize = Math.max(1, Integer.parseInt(r.get("pageSize")));
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < visitors.size() && i < pageNo * pageSize; i++) {
            data.add(visitors.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return new HospitalServer.Raw(result);
    }
}
