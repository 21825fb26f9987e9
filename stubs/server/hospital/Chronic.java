/*
 * Part of the stand-in hospital server (see HospitalServer): chronic-disease prescription renewal
 * (慢病续方). Seeded from chronic.json: the chronic diseases, the status names, and the patients
 * (by identity number) who qualify, each with the chronic prescriptions the hospital has on record.
 * A signed-in user applies for one of his patients with drugs of the last prescription; the
 * application waits for review (status "0") and can be cancelled only then. review() is a
 * test-only hook that plays the hospital's reviewing doctor.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Chronic {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HospitalServer server;
    private final JsonObject seed;
    /** Every application, newest last; each keeps its owner's user id under "user_id". */
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextId = 1;

    Chronic(HospitalServer server) {
        this.server = server;
        try {
            seed = HospitalServer.seed("chronic.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register() {
        server.route("GET", "/api/chronic/diseases", r -> seed.getAsJsonArray("diseases"));
        server.route("GET", "/api/chronic/check/{pid}", this::check);
        server.route("GET", "/api/chronic/presc", this::prescriptions);
        server.route("GET", "/api/chronic/order", this::list);
        server.route("POST", "/api/chronic/order", this::submit);
        server.route("GET", "/api/chronic/order/{id}", r -> detail(order(server.requireUser(r), r.params.get("id"))));
        server.route("DELETE", "/api/chronic/order/{id}", this::cancel);
    }

    /** This part of a running server. */
    public static Chronic of(HospitalServer server) {
        return server.chronic;
    }

    /**
     * Test-only hook, the hospital's side: the reviewing doctor sets an application's status
     * ("4" approved and waiting for payment, "2" refused with a reason in remark, ...). An
     * approved application gets its drugs prescribed and the window where they are taken.
     */
    public void review(String id, String status, String remark) {
        synchronized (server) {
            for (JsonObject order : orders) {
                if (Catalog.str(order, "id").equals(id)) {
                    setStatus(order, status);
                    order.addProperty("audit_time", LocalDateTime.now().format(TIME));
                    order.addProperty("remark", remark);
                    if ("4".equals(status) || "1".equals(status)) {
                        order.add("drug_list", drugsOf(order));
                        order.addProperty("drug_win", seed.get("drug_win").getAsString());
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no chronic application " + id);
    }

    /** The seed's record of a patient who qualifies, by identity number; null when he doesn't. */
    private JsonObject qualification(JsonObject patient) {
        String idNo = Catalog.str(patient, "idNo");
        for (JsonElement e : seed.getAsJsonArray("qualified")) {
            if (idNo.equals(Catalog.str(e.getAsJsonObject(), "idNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's patient of the request's pid, and he must qualify. */
    private JsonObject qualifiedPatient(JsonObject user, String pid) throws ApiError {
        JsonObject patient = Patients.patient(user, pid == null ? "" : pid);
        if (qualification(patient) == null) {
            throw new ApiError(400, "该就诊人没有慢病续方资格");
        }
        return patient;
    }

    private Object check(Request r) throws ApiError {
        qualifiedPatient(server.requireUser(r), r.params.get("pid"));
        return "";
    }

    /** The patient's chronic prescriptions on record, the latest first. */
    private Object prescriptions(Request r) throws ApiError {
        JsonObject patient = qualifiedPatient(server.requireUser(r), r.get("pid"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : qualification(patient).getAsJsonArray("prescriptions")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Catalog.str(b, "clinic_date").compareTo(Catalog.str(a, "clinic_date")));
        return Catalog.page(all, r);
    }

    /** The applications of one patient, newest first, by status and by the day they were made. */
    private Object list(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        String pid = Catalog.str(Patients.patient(user, r.get("pid") == null ? "" : r.get("pid")), "id");
        String status = r.get("status");
        String start = r.get("start_date");
        String end = r.get("end_date");
        List<JsonObject> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            String day = Catalog.str(order, "creation_time").substring(0, 10);
            if (!pid.equals(Catalog.str(order, "patient_id"))
                    || !Catalog.isEmpty(status) && !status.equals(Catalog.str(order, "status"))
                    || !Catalog.isEmpty(start) && day.compareTo(start) < 0
                    || !Catalog.isEmpty(end) && day.compareTo(end) > 0) {
                continue;
            }
            found.add(listItem(order));
        }
        return Catalog.page(found, r);
    }

    /** One row of the list (ChronicPrescInfo). */
    private JsonObject listItem(JsonObject order) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("diseases")) {
            names.add(Catalog.str(e.getAsJsonObject(), "name"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", Catalog.str(order, "id"));
        item.addProperty("title", names.isEmpty() ? "慢病续方申请" : String.join("、", names));
        item.addProperty("clinic_date", LocalDateTime.parse(Catalog.str(order, "creation_time"), TIME).format(SHOWN));
        item.addProperty("status", Catalog.str(order, "status"));
        item.addProperty("status_name", Catalog.str(order, "status_name"));
        item.addProperty("drug_win", Catalog.str(order, "drug_win"));
        item.add("drugs", drugsOf(order));
        return item;
    }

    private static JsonArray drugsOf(JsonObject order) {
        JsonArray drugs = new JsonArray();
        for (JsonElement presc : order.getAsJsonArray("orders")) {
            drugs.addAll(presc.getAsJsonObject().getAsJsonArray("drugs"));
        }
        return drugs;
    }

    /**
     * A new application: a qualifying patient of the user, at least one drug, each one of the
     * patient's prescribed chronic drugs in a quantity from 1 to its most.
     */
    private Object submit(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject patient = qualifiedPatient(user, r.get("patient_id"));
        JsonArray prescribed = new JsonArray();
        for (JsonElement e : qualification(patient).getAsJsonArray("prescriptions")) {
            prescribed.addAll(e.getAsJsonObject().getAsJsonArray("drugs"));
        }
        JsonArray prescs = new JsonArray();
        int count = 0;
        JsonArray asked = r.body.has("orders") && r.body.get("orders").isJsonArray() ? r.body.getAsJsonArray("orders") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject presc = new JsonObject();
            presc.addProperty("remark", Catalog.str(e.getAsJsonObject(), "remark"));
            JsonArray drugs = new JsonArray();
            JsonElement askedDrugs = e.getAsJsonObject().get("drugs");
            for (JsonElement d : askedDrugs != null && askedDrugs.isJsonArray() ? askedDrugs.getAsJsonArray() : new JsonArray()) {
                JsonObject drug = prescribedDrug(prescribed, Catalog.str(d.getAsJsonObject(), "code"));
                int quantity = d.getAsJsonObject().get("quantity").getAsInt();
                int max = drug.get("max_qty").getAsInt();
                if (quantity < 1 || quantity > max) {
                    throw new ApiError(400, drug.get("name").getAsString() + "的数量须在1到" + max + "之间");
                }
                drug.addProperty("quantity", quantity);
                drugs.add(drug);
                count++;
            }
            presc.add("drugs", drugs);
            prescs.add(presc);
        }
        if (count == 0) {
            throw new ApiError(400, "请选择药品");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextId++));
        order.addProperty("user_id", Catalog.str(user, "id"));
        order.addProperty("patient_id", Catalog.str(patient, "id"));
        order.add("patient", patientOf(patient));
        order.addProperty("desc", r.get("desc") == null ? "" : r.get("desc"));
        order.add("diseases", r.body.has("diseases") && r.body.get("diseases").isJsonArray() ? r.body.getAsJsonArray("diseases") : new JsonArray());
        order.add("orders", prescs);
        order.add("drug_list", new JsonArray());
        order.add("imgs", r.body.has("imgs") && r.body.get("imgs").isJsonArray() ? r.body.getAsJsonArray("imgs") : new JsonArray());
        order.addProperty("drug_win", "");
        order.addProperty("remark", "");
        order.addProperty("creation_time", LocalDateTime.now().format(TIME));
        setStatus(order, "0");
        orders.add(order);
        return detail(order);
    }

    /** A copy of the patient's prescribed drug with this code; 400 when none has it. */
    private static JsonObject prescribedDrug(JsonArray prescribed, String code) throws ApiError {
        for (JsonElement e : prescribed) {
            if (code.equals(Catalog.str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        throw new ApiError(400, "药品不在该就诊人的慢病处方中");
    }

    /** The patient as the application shows him (SubmitChronicPrescReqInfo.PatientBean). */
    private static JsonObject patientOf(JsonObject patient) {
        String idNo = Catalog.str(patient, "idNo");
        JsonObject bean = new JsonObject();
        bean.addProperty("id", patient.get("id").getAsInt());
        bean.addProperty("name", Catalog.str(patient, "name"));
        bean.addProperty("idno", idNo);
        bean.addProperty("sex", Catalog.str(patient, "sex"));
        bean.addProperty("phone", Catalog.str(patient, "phoneNumber"));
        bean.addProperty("card_no", Catalog.str(patient, "cardNo"));
        if (idNo.length() == 18) {
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            bean.addProperty("birth", birth.toString());
            bean.addProperty("age", Period.between(birth, LocalDate.now()).getYears() + "岁");
        }
        return bean;
    }

    /** The user's application with this id; 404 when he has none. */
    private JsonObject order(JsonObject user, String id) throws ApiError {
        for (JsonObject order : orders) {
            if (Catalog.str(order, "id").equals(id) && Catalog.str(order, "user_id").equals(Catalog.str(user, "id"))) {
                return order;
            }
        }
        throw new ApiError(404, "申请不存在");
    }

    /** The application as SubmitChronicPrescReqInfo reads it. */
    private static JsonObject detail(JsonObject order) {
        JsonObject detail = order.deepCopy();
        detail.remove("user_id");
        return detail;
    }

    private Object cancel(Request r) throws ApiError {
        JsonObject order = order(server.requireUser(r), r.params.get("id"));
        boolean cancellable = false;
        for (JsonElement e : seed.getAsJsonArray("cancellable")) {
            cancellable |= e.getAsString().equals(Catalog.str(order, "status"));
        }
        if (!cancellable) {
            throw new ApiError(400, "该申请" + Catalog.str(order, "status_name") + "，不能取消");
        }
        setStatus(order, "-1");
        order.addProperty("cancel_time", LocalDateTime.now().format(TIME));
        return "";
    }

    private void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("status_name", seed.getAsJsonObject("statuses").get(status).getAsString());
    }
}
