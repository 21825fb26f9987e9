/*
 * Part of the stand-in hospital server (see HospitalServer): fees, settlements, balance, recharge, payments and drug orders with their delivery.
 *
 * Each of the user's patients has an account at the hospital (HIS), opened from payments.json the
 * first time it is asked for: unsettled clinic fees (orders of items, amount = price x quantity,
 * added up), and fees paid earlier with the drug orders and deliveries they made. Paying is two
 * steps, as with Alipay: POST /api/payment makes a payment order (a trade) for some unsettled fees
 * and answers the order string for the Alipay SDK; the fees are settled only when Alipay's
 * asynchronous notice for that trade confirms it paid in full (POST /api/payment/notify). The app's
 * own view of the payment (the SDK's result) settles nothing. A settled fee is never settled again.
 * Balance and recharge (/api/trade/*) are not routed: in this flavor no screen reaches ChargeActivity.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

import static hospital.Catalog.isEmpty;
import static hospital.Catalog.str;

public class Payments {
    private static final String KEY = "payments";
    private static final long HOUR = 3600 * 1000L;

    private final HospitalServer server;
    private final JsonObject seed;
    private int nextTrade = 1;
    private int nextFlow = 1;

    Payments(HospitalServer server) throws IOException {
        this.server = server;
        this.seed = HospitalServer.seed("payments.json");
    }

    void register() {
        server.route("GET", "/api/settlement/unsettled_orders", this::unsettledOrders);
        server.route("GET", "/api/settlement/unsettled_order_detail", this::unsettledOrderDetail);
        server.route("POST", "/api/payment", this::createTrade);
        server.route("POST", "/api/payment/notify", this::alipayNotice);
        server.route("GET", "/api/settlement/reply", this::reply);
        server.route("GET", "/api/settlement/settled_orders", this::settledOrders);
        server.route("GET", "/api/settlement/settled_order_detail", this::settledOrderDetail);
        server.route("GET", "/api/settlement/druglist", this::drugOrders);
        server.route("GET", "/api/settlement/drug", this::drugOrder);
        server.route("GET", "/api/express/route_url", this::routeUrl);
        server.route("GET", "/api/express/route", this::route);
    }

    // ---------------------------------------------------------------- accounts

    private static JsonObject state(JsonObject user) {
        if (!user.has(KEY)) {
            JsonObject state = new JsonObject();
            state.add("accounts", new JsonObject());
            state.add("trades", new JsonArray());
            user.add(KEY, state);
        }
        return user.getAsJsonObject(KEY);
    }

    /** The account of one of the user's patients (404 for any other), opened on first use. */
    private JsonObject account(JsonObject user, String patientId) throws ApiError {
        JsonObject patient = Patients.patient(user, patientId);
        JsonObject accounts = state(user).getAsJsonObject("accounts");
        String id = patient.get("id").getAsString();
        if (!accounts.has(id)) {
            accounts.add(id, open(patient));
        }
        return accounts.getAsJsonObject(id);
    }

    private JsonObject open(JsonObject patient) {
        String suffix = "-" + patient.get("id").getAsString();
        long now = System.currentTimeMillis();
        JsonObject account = new JsonObject();
        account.add("patient", patient);
        account.add("orders", new JsonArray());
        account.add("settlements", new JsonArray());
        account.add("drugOrders", new JsonArray());
        for (JsonElement e : seed.getAsJsonArray("unsettled")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            account.getAsJsonArray("orders").add(order(order, suffix, time(now - order.get("hours_ago").getAsLong() * HOUR)));
        }
        for (JsonElement e : seed.getAsJsonArray("history")) {
            JsonObject paid = e.getAsJsonObject().deepCopy();
            long chargedAt = now - paid.get("days_ago").getAsLong() * 24 * HOUR;
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement o : paid.getAsJsonArray("orders")) {
                JsonObject order = order(o.getAsJsonObject(), suffix, time(chargedAt - HOUR));
                account.getAsJsonArray("orders").add(order);
                orders.add(order);
            }
            JsonObject address = paid.has("address") ? paid.getAsJsonObject("address") : null;
            if (address != null) {
                address.addProperty("name", str(patient, "name"));
                address.addProperty("phone", str(patient, "phoneNumber"));
            }
            JsonObject settlement = settle(account, orders, str(paid, "take_med_way"), address,
                    time(chargedAt), paid.get("charge_flow").getAsString() + suffix);
            JsonObject drugOrder = drugOrderOf(account, settlement);
            if (drugOrder != null) {
                drugOrder.addProperty("status", paid.get("status").getAsInt());
                drugOrder.addProperty("status_name", statusName(paid.get("status").getAsInt()));
                if (paid.has("express")) {
                    ship(drugOrder, paid.getAsJsonObject("express"), chargedAt);
                }
            }
        }
        return account;
    }

    /** A fee of the seed made this patient's: its number made unique, each item's amount and the total worked out. */
    private static JsonObject order(JsonObject order, String suffix, String orderTime) {
        order.addProperty("order_no", str(order, "order_no") + suffix);
        order.addProperty("order_time", orderTime);
        order.remove("hours_ago");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            BigDecimal amount = new BigDecimal(str(item, "price")).multiply(new BigDecimal(str(item, "quantity")));
            item.addProperty("amount", money(amount));
            item.addProperty("order_no", str(order, "order_no"));
            item.addProperty("fee_type", str(order, "fee_type"));
            total = total.add(amount);
        }
        order.addProperty("amount", money(total));
        return order;
    }

    private static JsonObject findOrder(JsonObject account, String orderNo) throws ApiError {
        for (JsonElement e : account.getAsJsonArray("orders")) {
            if (orderNo.equals(str(e.getAsJsonObject(), "order_no"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "未找到费用：" + orderNo);
    }

    private static boolean isSettled(JsonObject order) {
        return order.has("charge_flow");
    }

    private static boolean hasDrug(List<JsonObject> orders) {
        for (JsonObject order : orders) {
            if ("1".equals(str(order, "isDrug"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- unsettled fees

    private Object unsettledOrders(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        JsonArray result = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!isSettled(order)) {
                JsonObject row = order.deepCopy();
                row.remove("items");
                result.add(row);
            }
        }
        return result;
    }

    private Object unsettledOrderDetail(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        JsonObject order = findOrder(account, String.valueOf(r.get("order_no")));
        if (isSettled(order)) {
            throw new ApiError(400, "该费用已缴费");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("order_time", str(order, "order_time"));
        detail.addProperty("order_amount", str(order, "amount"));
        detail.addProperty("isDrug", str(order, "isDrug"));
        detail.add("detail", order.getAsJsonArray("items"));
        return detail;
    }

    // ---------------------------------------------------------------- paying

    /**
     * A payment order for unsettled fees of one patient (order_no: their numbers, comma-separated),
     * answered as H5PayInfo whose call_back is the order string the app hands to the Alipay SDK.
     * The amount is the fees' own total; nothing is settled yet.
     */
    private Object createTrade(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        if (!"clinic_fee".equals(r.get("product_type"))) {
            throw new ApiError(400, "不支持的支付项目");
        }
        JsonObject account = account(user, r.get("patient_id"));
        List<JsonObject> orders = new ArrayList<>();
        for (String no : numbers(r.get("order_no"))) {
            JsonObject order = findOrder(account, no);
            if (isSettled(order)) {
                throw new ApiError(400, "该费用已缴费，请勿重复支付");
            }
            if ("0".equals(str(order, "charge_flag"))) {
                throw new ApiError(400, isEmpty(str(order, "tipMsg")) ? "该费用暂不支持线上支付" : str(order, "tipMsg"));
            }
            if (!orders.contains(order)) {
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new ApiError(400, "请选择要缴纳的费用");
        }
        JsonElement extraElement = r.body.get("extra");
        JsonObject extra = extraElement != null && extraElement.isJsonObject() ? extraElement.getAsJsonObject() : new JsonObject();
        JsonElement address = extra.get("address");
        String way = "";
        if (hasDrug(orders)) {
            way = "2".equals(str(extra, "take_med_way")) ? "2" : "1";
            if ("2".equals(way) && (address == null || !address.isJsonObject())) {
                throw new ApiError(400, "请选择邮寄地址");
            }
        }
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray orderNos = new JsonArray();
        for (JsonObject order : orders) {
            amount = amount.add(new BigDecimal(str(order, "amount")));
            orderNos.add(str(order, "order_no"));
        }
        JsonObject trade = new JsonObject();
        String outTradeNo = "T" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.US, "%04d", nextTrade++);
        trade.addProperty("out_trade_no", outTradeNo);
        trade.addProperty("patient_id", account.getAsJsonObject("patient").get("id").getAsString());
        trade.add("order_nos", orderNos);
        trade.addProperty("amount", money(amount));
        trade.addProperty("take_med_way", way);
        trade.add("address", "2".equals(way) ? address : null);
        trade.addProperty("status", "WAIT_BUYER_PAY");
        // The order string here has no sign or sign_type, a fixed app_id, and out_trade_no,
        // total_amount and subject as plain parameters, whereas the order string Alipay's app-pay
        // SDK takes carries those three inside biz_content and is signed by the merchant.
        trade.addProperty("call_back", "app_id=hospital-stand-in&method=alipay.trade.app.pay&out_trade_no=" + outTradeNo
                + "&total_amount=" + money(amount) + "&subject=门诊缴费&notify_url=" + server.baseUrl() + "/api/payment/notify");
        state(user).getAsJsonArray("trades").add(trade);

        JsonObject result = new JsonObject();
        result.addProperty("out_trade_no", outTradeNo);
        result.addProperty("call_back", str(trade, "call_back"));
        result.addProperty("status", "WAIT_BUYER_PAY");
        return result;
    }

    /**
     * Alipay's asynchronous notice of a trade's result, sent to the notify_url of its order string
     * (the app never calls this; a test plays Alipay here). TRADE_SUCCESS for the trade's full
     * amount settles its fees; TRADE_CLOSED closes it. A trade is decided once: later notices change
     * nothing. A trade paid for fees another trade has settled meanwhile is refunded, not settled.
     */
    private Object alipayNotice(Request r) throws ApiError {
        String outTradeNo = String.valueOf(r.get("out_trade_no"));
        JsonObject user = null;
        JsonObject trade = null;
        // The notice is matched on out_trade_no alone, and its sign is never read or verified,
        // unlike a server taking Alipay's asynchronous notices, which carry sign and sign_type for
        // the merchant to check before acting.
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (!u.getAsJsonObject().has(KEY)) {
                continue;
            }
            for (JsonElement t : state(u.getAsJsonObject()).getAsJsonArray("trades")) {
                if (outTradeNo.equals(str(t.getAsJsonObject(), "out_trade_no"))) {
                    user = u.getAsJsonObject();
                    trade = t.getAsJsonObject();
                }
            }
        }
        if (trade == null) {
            throw new ApiError(404, "交易不存在");
        }
        if (!"WAIT_BUYER_PAY".equals(str(trade, "status"))) {
            return "success";
        }
        String status = r.get("trade_status");
        if ("TRADE_CLOSED".equals(status)) {
            trade.addProperty("status", "TRADE_CLOSED");
            return "success";
        }
        // Only TRADE_CLOSED and TRADE_SUCCESS are known here, so TRADE_FINISHED, which Alipay also
        // sends in its notices, is answered with a 400 error.
        if (!"TRADE_SUCCESS".equals(status)) {
            throw new ApiError(400, "未知的交易状态");
        }
        String paid = r.get("total_amount");
        if (isEmpty(paid) || new BigDecimal(paid).compareTo(new BigDecimal(str(trade, "amount"))) != 0) {
            throw new ApiError(400, "支付金额与订单金额不符");
        }
        JsonObject account = account(user, str(trade, "patient_id"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement no : trade.getAsJsonArray("order_nos")) {
            JsonObject order = findOrder(account, no.getAsString());
            if (isSettled(order)) {
                trade.addProperty("status", "TRADE_REFUND");
                return "success";
            }
            orders.add(order);
        }
        JsonElement address = trade.get("address");
        JsonObject settlement = settle(account, orders, str(trade, "take_med_way"),
                address != null && address.isJsonObject() ? address.getAsJsonObject() : null,
                time(System.currentTimeMillis()), "SF" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                        + String.format(Locale.US, "%04d", nextFlow++));
        drugOrderOf(account, settlement);
        trade.addProperty("status", "TRADE_SUCCESS");
        trade.addProperty("charge_flow", str(settlement, "charge_flow"));
        return "success";
    }

    /** Settles the fees: one settlement (charge_flow) for all, amount their total. */
    private static JsonObject settle(JsonObject account, List<JsonObject> orders, String way, JsonObject address,
                                     String chargeTime, String chargeFlow) {
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray orderNos = new JsonArray();
        for (JsonObject order : orders) {
            order.addProperty("charge_flow", chargeFlow);
            order.addProperty("charge_time", chargeTime);
            order.addProperty("charge_flag", "2");
            amount = amount.add(new BigDecimal(str(order, "amount")));
            orderNos.add(str(order, "order_no"));
        }
        JsonObject settlement = new JsonObject();
        settlement.addProperty("charge_flow", chargeFlow);
        settlement.addProperty("charge_time", chargeTime);
        settlement.addProperty("amount", money(amount));
        settlement.add("order_nos", orderNos);
        settlement.addProperty("take_med_way", way);
        if (address != null && isEmpty(str(address, "fullAddress"))) {
            address.addProperty("fullAddress", str(address, "province") + str(address, "city") + str(address, "county") + str(address, "address"));
        }
        settlement.add("address", address);
        account.getAsJsonArray("settlements").add(settlement);
        return settlement;
    }

    private static List<String> numbers(String orderNos) {
        List<String> result = new ArrayList<>();
        if (orderNos != null) {
            for (String no : orderNos.split(",")) {
                if (!no.trim().isEmpty()) {
                    result.add(no.trim());
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- settlements

    /**
     * The settlement of a payment, once Alipay has confirmed it: charge_flow is its number or the
     * paid fees' numbers (comma-separated). 404 while there is none yet; the app then asks again.
     */
    private Object reply(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        String flow = String.valueOf(r.get("charge_flow"));
        Set<String> asked = new HashSet<>(numbers(flow));
        for (JsonElement e : account.getAsJsonArray("settlements")) {
            JsonObject settlement = e.getAsJsonObject();
            Set<String> paid = new HashSet<>();
            for (JsonElement no : settlement.getAsJsonArray("order_nos")) {
                paid.add(no.getAsString());
            }
            if (flow.equals(str(settlement, "charge_flow")) || paid.equals(asked)) {
                boolean express = "2".equals(str(settlement, "take_med_way"));
                JsonObject reply = new JsonObject();
                reply.addProperty("charge_flow", str(settlement, "charge_flow"));
                reply.addProperty("name", str(account.getAsJsonObject("patient"), "name"));
                reply.addProperty("amount", str(settlement, "amount"));
                reply.addProperty("charge_time", str(settlement, "charge_time"));
                reply.addProperty("is_drug_express", express ? 1 : 0);
                reply.addProperty("patient_id", account.getAsJsonObject("patient").get("id").getAsString());
                JsonArray orders = new JsonArray();
                for (JsonObject order : ordersOf(account, settlement)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("order_no", str(order, "order_no"));
                    row.addProperty("fee_type", str(order, "fee_type"));
                    row.addProperty("perform_dept", str(order, "perform_dept"));
                    row.addProperty("take_med_info", str(order, "take_med_info"));
                    row.addProperty("amount", str(order, "amount"));
                    row.addProperty("is_drug_express", express && "1".equals(str(order, "isDrug")) ? 1 : 0);
                    row.add("items", order.getAsJsonArray("items"));
                    orders.add(row);
                }
                reply.add("orders", orders);
                JsonArray result = new JsonArray();
                result.add(reply);
                return result;
            }
        }
        throw new ApiError(404, "暂未查到缴费结果");
    }

    private static List<JsonObject> ordersOf(JsonObject account, JsonObject settlement) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            if (str(settlement, "charge_flow").equals(str(e.getAsJsonObject(), "charge_flow"))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    /** The patient's settlements charged from query_date to query_end_date (yyyy-MM-dd, either may be left out), latest first. */
    private Object settledOrders(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("settlements")) {
            JsonObject settlement = e.getAsJsonObject();
            if (!within(str(settlement, "charge_time"), r.get("query_date"), r.get("query_end_date"))) {
                continue;
            }
            List<JsonObject> orders = ordersOf(account, settlement);
            JsonObject row = new JsonObject();
            row.addProperty("charge_flow", str(settlement, "charge_flow"));
            row.addProperty("name", str(account.getAsJsonObject("patient"), "name"));
            row.addProperty("charge_time", str(settlement, "charge_time"));
            row.addProperty("amount", str(settlement, "amount"));
            row.addProperty("perform_dept", str(orders.get(0), "perform_dept"));
            row.addProperty("take_med_info", str(orders.get(0), "take_med_info"));
            String way = str(settlement, "take_med_way");
            row.addProperty("take_med_way", "2".equals(way) ? "快递到家" : "1".equals(way) ? "到院自取" : "");
            JsonElement address = settlement.get("address");
            row.addProperty("fullAddress", address != null && address.isJsonObject() ? str(address.getAsJsonObject(), "fullAddress") : "");
            rows.add(row);
        }
        return latestFirst(rows);
    }

    private Object settledOrderDetail(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        String flow = String.valueOf(r.get("charge_flow"));
        JsonArray items = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("settlements")) {
            if (flow.equals(str(e.getAsJsonObject(), "charge_flow"))) {
                for (JsonObject order : ordersOf(account, e.getAsJsonObject())) {
                    items.addAll(order.getAsJsonArray("items"));
                }
                return items;
            }
        }
        throw new ApiError(404, "未找到缴费记录");
    }

    // ---------------------------------------------------------------- drug orders and delivery

    /** The drug order a settlement makes when it pays for drugs: to be picked up ("1") or delivered ("2"). */
    private static JsonObject drugOrderOf(JsonObject account, JsonObject settlement) {
        List<JsonObject> drugs = new ArrayList<>();
        for (JsonObject order : ordersOf(account, settlement)) {
            if ("1".equals(str(order, "isDrug"))) {
                drugs.add(order);
            }
        }
        if (drugs.isEmpty()) {
            return null;
        }
        JsonObject first = drugs.get(0);
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (JsonObject order : drugs) {
            amount = amount.add(new BigDecimal(str(order, "amount")));
            items.addAll(order.getAsJsonArray("items"));
        }
        String way = str(settlement, "take_med_way");
        int status = "2".equals(way) ? 6 : 0;
        JsonObject drugOrder = new JsonObject();
        drugOrder.addProperty("charge_flow", str(settlement, "charge_flow"));
        drugOrder.addProperty("order_no", str(first, "order_no"));
        drugOrder.addProperty("name", "门诊处方");
        drugOrder.addProperty("doctor_name", str(first, "doctor_name"));
        drugOrder.addProperty("job_title", str(first, "job_title"));
        drugOrder.addProperty("dept_name", str(first, "dept_name"));
        drugOrder.addProperty("amount", money(amount));
        drugOrder.addProperty("ybAmount", "0.00");
        drugOrder.addProperty("expressAmount", "0.00");
        drugOrder.addProperty("charge_time", str(settlement, "charge_time"));
        drugOrder.addProperty("take_med_way", way);
        drugOrder.addProperty("status", status);
        drugOrder.addProperty("status_name", statusName(status));
        drugOrder.add("items", items);
        JsonElement address = settlement.get("address");
        if ("2".equals(way) && address != null && address.isJsonObject()) {
            JsonObject to = address.getAsJsonObject();
            JsonObject express = new JsonObject();
            express.addProperty("express_order_id", "");
            express.addProperty("addressee", str(to, "name"));
            express.addProperty("phone", str(to, "phone"));
            express.addProperty("province", str(to, "province"));
            express.addProperty("city", str(to, "city"));
            express.addProperty("county", str(to, "county"));
            express.addProperty("address", str(to, "address"));
            drugOrder.add("express_info", express);
        }
        account.getAsJsonArray("drugOrders").add(drugOrder);
        return drugOrder;
    }

    /** The pharmacy has handed a delivery order to the courier: its express order, with the route so far. */
    private static void ship(JsonObject drugOrder, JsonObject courier, long chargedAt) {
        JsonObject express = drugOrder.getAsJsonObject("express_info");
        for (String name : Arrays.asList("express_order_id", "express_name", "express_type", "pay_type", "mail_no", "sender",
                "sender_org", "sender_phone", "sender_address", "amount", "distributer", "distributer_phone", "route_url")) {
            express.addProperty(name, str(courier, name));
        }
        express.addProperty("order_time", time(chargedAt));
        JsonArray routes = new JsonArray();
        for (JsonElement e : courier.getAsJsonArray("routes")) {
            JsonObject route = e.getAsJsonObject();
            route.addProperty("accept_time", time(chargedAt + route.get("hours_after").getAsLong() * HOUR));
            route.remove("hours_after");
            routes.add(route);
        }
        express.addProperty("send_time", str(routes.get(0).getAsJsonObject(), "accept_time"));
        express.addProperty("status_name", statusName(drugOrder.get("status").getAsInt()));
        express.add("routes", routes);
        express.add("express_route", routes.get(routes.size() - 1));
    }

    private static String statusName(int status) {
        switch (status) {
            case 0:
                return "待取药";
            case 1:
                return "已完成";
            case 6:
                return "待揽收";
            case 7:
                return "已发货";
            case 8:
                return "已收货";
            case 9:
                return "已取消";
            default:
                return "";
        }
    }

    /** The patient's drug orders charged from start_date to end_date, of one way (take_med_way "1"/"2"; empty: all), latest first. */
    private Object drugOrders(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        String way = r.get("take_med_way");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("drugOrders")) {
            JsonObject order = e.getAsJsonObject();
            if ((isEmpty(way) || way.equals(str(order, "take_med_way")))
                    && within(str(order, "charge_time"), r.get("start_date"), r.get("end_date"))) {
                rows.add(order);
            }
        }
        return latestFirst(rows);
    }

    private Object drugOrder(Request r) throws ApiError {
        JsonObject account = account(server.requireUser(r), r.get("patient_id"));
        String flow = String.valueOf(r.get("charge_flow"));
        for (JsonElement e : account.getAsJsonArray("drugOrders")) {
            if (flow.equals(str(e.getAsJsonObject(), "charge_flow"))) {
                return e;
            }
        }
        throw new ApiError(404, "未找到药品订单");
    }

    /** The express of one of the user's drug orders, by its express order id. */
    private JsonObject express(Request r) throws ApiError {
        String id = r.get("order_id");
        JsonObject accounts = state(server.requireUser(r)).getAsJsonObject("accounts");
        for (String patient : accounts.keySet()) {
            for (JsonElement e : accounts.getAsJsonObject(patient).getAsJsonArray("drugOrders")) {
                JsonElement express = e.getAsJsonObject().get("express_info");
                if (!isEmpty(id) && express != null && id.equals(str(express.getAsJsonObject(), "express_order_id"))) {
                    return express.getAsJsonObject();
                }
            }
        }
        throw new ApiError(404, "未找到物流信息");
    }

    /** The courier's own tracking page, or "" when it has none (the app then shows the route itself). */
    private Object routeUrl(Request r) throws ApiError {
        return str(express(r), "route_url");
    }

    private Object route(Request r) throws ApiError {
        JsonObject express = express(r);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", str(express, "express_order_id"));
        info.addProperty("express_name", str(express, "express_name"));
        info.addProperty("mail_no", str(express, "mail_no"));
        info.addProperty("sender_address", str(express, "sender_address"));
        info.addProperty("address", str(express, "province") + str(express, "city") + str(express, "county") + str(express, "address"));
        info.addProperty("status_name", str(express, "status_name"));
        info.addProperty("receive_time", str(express, "receive_time"));
        info.addProperty("distributer", str(express, "distributer"));
        info.addProperty("distributer_phone", str(express, "distributer_phone"));
        JsonArray routes = new JsonArray();
        List<JsonElement> latestFirst = new ArrayList<>();
        express.getAsJsonArray("routes").forEach(latestFirst::add);
        Collections.reverse(latestFirst);
        latestFirst.forEach(routes::add);
        info.add("routes", routes);
        return info;
    }

    // ---------------------------------------------------------------- helpers

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Whether a time (yyyy-MM-dd HH:mm:ss) falls on the days from start to end (yyyy-MM-dd; empty: open). */
    private static boolean within(String time, String start, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (isEmpty(start) || day.compareTo(start) >= 0) && (isEmpty(end) || day.compareTo(end) <= 0);
    }

    private static JsonArray latestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> str(b, "charge_time").compareTo(str(a, "charge_time")));
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        return result;
    }
}
