/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in patient's
 * reservations (consultations booked with a doctor), their time slots, payment, cancellation,
 * the video queue and the consultation room.
 *
 * A reservation lives in its user's "reservations" array with the fields of the app's
 * ReservationInfo, plus a few of the server's own (doctorId, patientId, timeId, description, the
 * histories, pictures, payment). Status codes are the app's: 0 unpaid, 2 paid, 3 checked in,
 * 4 called, 5 seen, 7 in consultation, -1 cancelled.
 *
 * Video time slots are made from the doctor's video shifts (Catalog): remainNums slots from the
 * session's start (reservations.json), one consultation long each. A slot carries a
 * concurrencyStamp that changes whenever it is taken or given back; a booking must send the
 * stamp it was shown.
 *
 * Appraisals (我的评价): GET /api/survey lists the user's consults that the doctor has ended (those
 * whose satisfaction survey opens), each with the appraisal given in the survey, if any. The
 * survey is a web page the app only shows, so appraisals are given through a test-only hook,
 * appraise(), standing in for that page.
 *
 * A quick consult (快速问诊, from the triage result) names only a department: it is booked as an
 * image-text consult with the first of that department's image-text doctors who still has a place.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Reservations {
    static final String UNPAID = "0";
    static final String PAID = "2";
    static final String CHECKED_IN = "3";
    static final String CALLED = "4";
    static final String SEEN = "5";
    static final String MISSED = "6";
    static final String IN_CONSULT = "7";
    static final String CANCELLED = "-1";
    static final String REFUSED = "-2";

    /** Fields of the server's own, not sent in lists. */
    private static final List<String> INTERNAL = Arrays.asList("doctorId", "deptId", "patientId", "timeId",
            "description", "medicalRecordUrls", "histories", "patient", "payment", "paidTime", "calledAt", "appraisal");

    private final HospitalServer server;
    private final JsonObject config;
    /** Slots made so far: by doctor, date and session, and by id. */
    private final Map<String, List<JsonObject>> slotsByShift = new HashMap<>();
    private final Map<Integer, JsonObject> slotsById = new HashMap<>();
    private int nextSlotId = 1;
    private int nextId = 1;

    Reservations(HospitalServer server) {
        this.server = server;
        try {
            this.config = HospitalServer.seed("reservations.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register() {
        server.route("GET", "/api/reservation/notfinish", this::unfinished);
        server.route("GET", "/api/time", this::timeSlots);
        server.route("POST", "/api/reservation/patient", this::book);
        server.route("GET", "/api/reservation/patient", this::list);
        server.route("POST", "/api/reservation/pay", this::pay);
        server.route("POST", "/api/payresult", this::payResult);
        server.route("GET", "/api/reservation/room/{id}", this::room);
        server.route("GET", "/api/reservation/wait/{id}", this::queue);
        server.route("GET", "/api/reservation/{id}", r -> detail(reservation(server.requireUser(r), r.params.get("id"))));
        server.route("PUT", "/api/reservation/{id}", this::checkIn);
        server.route("DELETE", "/api/reservation/{id}", this::cancel);
        server.route("GET", "/api/survey", this::appraisals);
    }

    private static JsonArray of(JsonObject user) {
        if (!user.has("reservations")) {
            user.add("reservations", new JsonArray());
        }
        return user.getAsJsonArray("reservations");
    }

    private static String status(JsonObject reservation) {
        return Catalog.str(reservation, "status");
    }

    private static void setStatus(JsonObject reservation, String status) {
        reservation.addProperty("status", status);
        reservation.addProperty("statusFlag", Integer.parseInt(status));
    }

    private static boolean isFinished(JsonObject reservation) {
        return Arrays.asList(SEEN, MISSED, CANCELLED, REFUSED).contains(status(reservation));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The user's reservation with this id; 404 when the user has none. */
    static JsonObject reservation(JsonObject user, String id) throws ApiError {
        for (JsonElement e : of(user)) {
            if (Catalog.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "预约不存在");
    }

    /** The reservation with this id, whichever user holds it, for the test hooks. */
    static JsonObject anyReservation(HospitalServer server, int reservationId) {
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            try {
                return reservation(u.getAsJsonObject(), String.valueOf(reservationId));
            } catch (ApiError ignored) {
                // not this user's
            }
        }
        throw new IllegalArgumentException("no reservation " + reservationId);
    }

    /** A reservation as lists show it, without the server's own fields. */
    private static JsonObject view(JsonObject reservation) {
        JsonObject copy = reservation.deepCopy();
        for (String field : INTERNAL) {
            copy.remove(field);
        }
        return copy;
    }

    private Object unfinished(Request r) throws ApiError {
        JsonArray result = new JsonArray();
        for (JsonElement e : of(server.requireUser(r))) {
            if (!isFinished(e.getAsJsonObject())) {
                result.add(view(e.getAsJsonObject()));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- time slots

    /** The slots of one video shift, made on first use. */
    private List<JsonObject> slots(int doctorId, JsonObject shift) {
        String date = Catalog.str(shift, "shiftDate");
        String amPm = Catalog.str(shift, "amPm");
        String key = doctorId + "/" + date + "/" + amPm;
        List<JsonObject> slots = slotsByShift.get(key);
        if (slots != null) {
            return slots;
        }
        slots = new ArrayList<>();
        JsonObject shiftType = shift.getAsJsonObject("shiftType");
        int minutes = "分钟".equals(Catalog.str(shiftType, "durationUnit"))
                ? shiftType.get("duration").getAsInt() : config.get("slotMinutes").getAsInt();
        String[] start = config.getAsJsonObject("sessionStart").get(amPm).getAsString().split(":");
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
        time.set(Calendar.MINUTE, Integer.parseInt(start[1]));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int i = 0; i < shift.get("remainNums").getAsInt(); i++) {
            JsonObject slot = new JsonObject();
            slot.addProperty("id", nextSlotId++);
            slot.addProperty("reservationTime", format.format(time.getTime()));
            slot.addProperty("sortNo", i + 1);
            slot.addProperty("isBooked", false);
            slot.addProperty("concurrencyStamp", UUID.randomUUID().toString());
            slot.add("shiftType", shiftType);
            slot.addProperty("doctorId", doctorId);
            slot.addProperty("shiftDate", date);
            slot.addProperty("weekDay", Catalog.str(shift, "weekDay"));
            slot.addProperty("amPm", amPm);
            slots.add(slot);
            slotsById.put(slot.get("id").getAsInt(), slot);
            time.add(Calendar.MINUTE, minutes);
        }
        slotsByShift.put(key, slots);
        return slots;
    }

    /** The doctor's shifts of this consultation type, as the catalog dates them. */
    private JsonArray shifts(JsonObject doctor, String imType) {
        return server.catalog.doctorInfo(doctor, imType).getAsJsonArray("shiftList");
    }

    private Object timeSlots(Request r) throws ApiError {
        JsonObject doctor = server.catalog.doctor(r.get("doctor_id"));
        if (doctor == null) {
            throw new ApiError(404, "医生不存在");
        }
        String imType = Catalog.isEmpty(r.get("im_type")) ? "video" : r.get("im_type");
        JsonArray items = new JsonArray();
        if ("video".equals(imType)) {
            for (JsonElement e : shifts(doctor, imType)) {
                JsonObject shift = e.getAsJsonObject();
                if (Catalog.str(shift, "shiftDate").equals(r.get("clinic_date"))) {
                    for (JsonObject slot : slots(doctor.get("id").getAsInt(), shift)) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"id", "reservationTime", "sortNo", "isBooked", "concurrencyStamp", "shiftType"}) {
                            item.add(field, slot.get(field));
                        }
                        items.add(item);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static void take(JsonObject slot, boolean booked) {
        slot.addProperty("isBooked", booked);
        slot.addProperty("concurrencyStamp", UUID.randomUUID().toString());
    }

    // ---------------------------------------------------------------- booking

    private static String names(JsonElement list) {
        StringBuilder names = new StringBuilder();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String name = Catalog.str(e.getAsJsonObject(), "name");
                if (!name.isEmpty()) {
                    names.append(names.length() == 0 ? "" : ",").append(name);
                }
            }
        }
        return names.toString();
    }

    /** The active reservations of every user, for counting a shift's places and the queue. */
    private List<JsonObject> allActive() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().has("reservations")) {
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray("reservations")) {
                    if (!CANCELLED.equals(status(e.getAsJsonObject()))) {
                        all.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return all;
    }

    private static boolean sameShift(JsonObject reservation, int doctorId, String date, String amPm, String imType) {
        return reservation.get("doctorId").getAsInt() == doctorId && date.equals(Catalog.str(reservation, "clinicDate"))
                && amPm.equals(Catalog.str(reservation, "amPm")) && imType.equals(Catalog.str(reservation, "imType"));
    }

    /** How many active reservations hold a place on this shift of the doctor. */
    private int taken(int doctorId, JsonObject shift, String imType) {
        int taken = 0;
        for (JsonObject other : allActive()) {
            if (sameShift(other, doctorId, Catalog.str(shift, "shiftDate"), Catalog.str(shift, "amPm"), imType)) {
                taken++;
            }
        }
        return taken;
    }

    /** The doctor's earliest shift of this type that still has a place, or null. */
    private JsonObject openShift(JsonObject doctor, String imType) {
        for (JsonElement e : shifts(doctor, imType)) {
            JsonObject s = e.getAsJsonObject();
            if (taken(doctor.get("id").getAsInt(), s, imType) < s.get("remainNums").getAsInt()) {
                return s;
            }
        }
        return null;
    }

    /**
     * 快速问诊只选科室：由该科室第一位接图文问诊、还有号的医生接诊。
     */
    private JsonObject fastDoctor(String deptId) throws ApiError {
        JsonObject dept = server.catalog.department(Catalog.parse(deptId, 0));
        if (dept == null) {
            throw new ApiError(404, "科室不存在");
        }
        for (JsonElement e : server.data.getAsJsonArray("doctors")) {
            JsonObject doctor = e.getAsJsonObject();
            if (Catalog.str(doctor, "deptId").equals(Catalog.str(dept, "id")) && doctor.get("isImageText").getAsBoolean()
                    && openShift(doctor, "imgtext") != null) {
                return doctor;
            }
        }
        throw new ApiError(400, Catalog.str(dept, "name") + "暂无可接诊的图文问诊医生");
    }

    private Object book(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        // 快速问诊（isFast，不带医生）：科室里找医生，按图文问诊预约
        boolean fast = "true".equals(r.get("isFast")) && Catalog.parse(r.get("doctorId"), 0) == 0;
        JsonObject doctor = fast ? fastDoctor(r.get("deptId")) : server.catalog.doctor(r.get("doctorId"));
        if (doctor == null) {
            throw new ApiError(404, "医生不存在");
        }
        if ("0".equals(r.get("patientId")) || r.get("patientId") == null) {
            throw new ApiError(400, "请选择预约就诊人");
        }
        JsonObject patient = Patients.patient(user, r.get("patientId"));
        String description = r.get("description");
        if (description == null || description.length() < 10) {
            throw new ApiError(400, "病情描述不可少于10个字");
        }
        JsonObject shiftType = null;
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("shiftTypes").entrySet()) {
            if (fast ? "imgtext".equals(e.getKey()) : Catalog.str(e.getValue().getAsJsonObject(), "id").equals(r.get("shiftTypeId"))) {
                shiftType = e.getValue().getAsJsonObject();
            }
        }
        if (shiftType == null) {
            throw new ApiError(400, "问诊类型不存在");
        }
        String imType = Catalog.str(shiftType, "imType");
        int doctorId = doctor.get("id").getAsInt();

        String date;
        String weekDay;
        String amPm;
        String queueNo;
        String clinicTime = "";
        JsonObject slot = null;
        if ("video".equals(imType)) {
            slot = slotsById.get(Catalog.parse(r.get("timeId"), 0));
            if (slot == null || slot.get("doctorId").getAsInt() != doctorId) {
                throw new ApiError(400, "请选择预约时间点");
            }
            if (slot.get("isBooked").getAsBoolean() || !Catalog.str(slot, "concurrencyStamp").equals(r.get("concurrencyStamp"))) {
                throw new ApiError(409, "该时间点已被预约，请重新选择");
            }
            date = Catalog.str(slot, "shiftDate");
            weekDay = Catalog.str(slot, "weekDay");
            amPm = Catalog.str(slot, "amPm");
            queueNo = slot.get("sortNo").getAsString();
            clinicTime = Catalog.str(slot, "reservationTime").substring(11, 16);
        } else {
            // 图文问诊不选时间点：排进该医生最近一个还有号的图文班次
            JsonObject shift = openShift(doctor, imType);
            if (shift == null) {
                throw new ApiError(400, "该医生暂无可预约的号源");
            }
            date = Catalog.str(shift, "shiftDate");
            weekDay = Catalog.str(shift, "weekDay");
            amPm = Catalog.str(shift, "amPm");
            queueNo = String.valueOf(taken(doctorId, shift, imType) + 1);
        }

        int id = nextId++;
        float fee = shiftType.get("realPrice").getAsFloat();
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", id);
        reservation.addProperty("reservationNo", "R" + now("yyyyMMdd") + String.format(Locale.US, "%05d", id));
        reservation.addProperty("order_no", "");
        reservation.addProperty("deptName", Catalog.str(doctor, "deptName"));
        reservation.addProperty("doctorName", Catalog.str(doctor, "name"));
        reservation.addProperty("avatarUrl", Catalog.str(doctor, "avatarUrl"));
        reservation.addProperty("doctorJobTitle", Catalog.str(doctor, "jobTitle"));
        reservation.addProperty("clinicDate", date);
        reservation.addProperty("weekDay", weekDay);
        reservation.addProperty("amPm", amPm);
        reservation.addProperty("clinicTime", clinicTime);
        reservation.addProperty("queueNo", queueNo);
        reservation.add("shiftType", shiftType.deepCopy());
        reservation.addProperty("totalFee", fee);
        setStatus(reservation, fee > 0 ? UNPAID : PAID);
        if (fee <= 0) {
            reservation.addProperty("paidTime", System.currentTimeMillis());
        }
        reservation.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        reservation.addProperty("typeId", Catalog.str(shiftType, "id"));
        reservation.addProperty("typeName", Catalog.str(shiftType, "name"));
        reservation.addProperty("imType", imType);
        reservation.addProperty("isReplied", false);
        reservation.addProperty("canReject", false);
        reservation.addProperty("appealStatus", -1);
        reservation.addProperty("consultDiseases", names(r.body.get("consultDiseases")));
        reservation.addProperty("joinRoomNow", false);
        reservation.addProperty("patientName", Catalog.str(patient, "name"));
        reservation.addProperty("doctorId", doctorId);
        reservation.addProperty("deptId", doctor.get("deptId").getAsInt());
        reservation.addProperty("patientId", patient.get("id").getAsInt());
        reservation.addProperty("timeId", slot != null ? slot.get("id").getAsInt() : -1);
        reservation.addProperty("description", description);
        reservation.add("medicalRecordUrls", r.body.has("medicalRecordUrl") && r.body.get("medicalRecordUrl").isJsonArray()
                ? r.body.get("medicalRecordUrl") : new JsonArray());
        JsonObject histories = new JsonObject();
        histories.addProperty("pastHistory", names(r.body.get("pastHistory")));
        histories.addProperty("obstericalHistory", names(r.body.get("obstericalHistory")));
        histories.addProperty("allergyHistory", names(r.body.get("allergy")));
        histories.addProperty("geneticHistory", names(r.body.get("geneticHistory")));
        histories.addProperty("personalHistory", names(r.body.get("personalHistory")));
        reservation.add("histories", histories);
        reservation.add("patient", patient.deepCopy());
        if (slot != null) {
            take(slot, true);
        }
        JsonArray reordered = new JsonArray();
        reordered.add(reservation);
        reordered.addAll(of(user));
        user.add("reservations", reordered);
        return detail(reservation);
    }

    /** ShowMedicalRecordRespInfo: the reservation, its patient with the histories, the record. */
    private static JsonObject detail(JsonObject reservation) {
        JsonObject patient = reservation.getAsJsonObject("patient").deepCopy();
        patient.addProperty("description", Catalog.str(reservation, "description"));
        JsonObject mrDetail = reservation.getAsJsonObject("histories").deepCopy();
        mrDetail.add("medicalRecordUrls", reservation.get("medicalRecordUrls"));
        patient.add("mrDetail", mrDetail);
        JsonObject record = new JsonObject();
        record.addProperty("reservationId", reservation.get("id").getAsInt());
        record.add("medicalRecordUrls", reservation.get("medicalRecordUrls"));
        JsonObject result = new JsonObject();
        result.add("reservation", view(reservation));
        result.add("patient", patient);
        result.add("medicalRecord", record);
        return result;
    }

    private Object list(Request r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : of(server.requireUser(r))) {
            JsonObject reservation = e.getAsJsonObject();
            if (Catalog.str(reservation, "patientId").equals(r.get("patientId"))
                    && (Catalog.isEmpty(r.get("im_type")) || r.get("im_type").equals(Catalog.str(reservation, "imType")))) {
                found.add(view(reservation));
            }
        }
        return Catalog.page(found, r);
    }

    // ---------------------------------------------------------------- payment

    private static void checkPayable(JsonObject reservation) throws ApiError {
        if (CANCELLED.equals(status(reservation))) {
            throw new ApiError(400, "该预约已取消，不能支付");
        }
        if (!UNPAID.equals(status(reservation))) {
            throw new ApiError(400, "该预约已支付");
        }
    }

    /** An order for the payment platform: Alipay's order string, or WeChat's parameters. */
    private Object pay(Request r) throws ApiError {
        JsonObject reservation = reservation(server.requireUser(r), r.get("reservationId"));
        checkPayable(reservation);
        String chargeType = r.get("chargeType");
        if (!"ALI_APP".equals(chargeType) && !"WX_APP".equals(chargeType)) {
            throw new ApiError(400, "不支持的支付方式");
        }
        String outTradeNo = "T" + now("yyyyMMddHHmmss") + reservation.get("id").getAsInt() + (int) (Math.random() * 1000);
        String amount = String.format(Locale.US, "%.2f", reservation.get("totalFee").getAsFloat());
        String callback;
        if ("ALI_APP".equals(chargeType)) {
            try {
                // Unlike a real Alipay app-payment order string, this one carries no sign,
                // sign_type, timestamp or version, and puts out_trade_no, total_amount and subject
                // at the top level rather than inside biz_content. Alipay checks that signature,
                // so it would not accept this string as an order.
                callback = "app_id=" + config.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&charset=utf-8"
                        + "&out_trade_no=" + outTradeNo + "&total_amount=" + amount
                        + "&subject=" + URLEncoder.encode(Catalog.str(reservation, "typeName"), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else {
            // The WeChat parameters here hold only the trade number and amount. WeChat's app
            // payment call instead takes appid, partnerid, prepayid, package, noncestr, timestamp
            // and a sign.
            JsonObject wx = new JsonObject();
            wx.addProperty("out_trade_no", outTradeNo);
            wx.addProperty("total_fee", amount);
            callback = wx.toString();
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("outTradeNo", outTradeNo);
        payment.addProperty("chargeType", chargeType);
        payment.addProperty("amount", amount);
        payment.addProperty("paid", false);
        reservation.add("payment", payment);
        JsonObject result = new JsonObject();
        result.addProperty("outTradeNo", outTradeNo);
        result.addProperty("callback", callback);
        return result;
    }

    /** The app reports how the platform's payment ended; only the order issued last counts. */
    private Object payResult(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject reservation = reservation(user, r.get("reservationId"));
        checkPayable(reservation);
        JsonObject payment = reservation.getAsJsonObject("payment");
        if (payment == null || !Catalog.str(payment, "outTradeNo").equals(r.get("out_trade_no"))) {
            throw new ApiError(400, "支付订单不存在");
        }
        if ("SUCCESS".equals(r.get("result"))) {
            payment.addProperty("paid", true);
            setStatus(reservation, PAID);
            reservation.addProperty("order_no", Catalog.str(payment, "outTradeNo"));
            reservation.addProperty("paidTime", System.currentTimeMillis());
            server.messages.notify(user, "预约成功", "您已成功预约" + Catalog.str(reservation, "doctorName") + "医生的"
                    + Catalog.str(reservation, "typeName") + "，支付￥" + Catalog.str(payment, "amount"),
                    "reservation", Catalog.str(reservation, "id"));
        } else {
            // 未支付：订单作废，预约仍待支付
            reservation.remove("payment");
        }
        return "";
    }

    // ---------------------------------------------------------------- cancel, check in

    private Object cancel(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject reservation = reservation(user, r.params.get("id"));
        String status = status(reservation);
        if (CANCELLED.equals(status)) {
            throw new ApiError(400, "该预约已取消");
        }
        if (isFinished(reservation)) {
            throw new ApiError(400, "该预约已结束，不能取消");
        }
        if (CALLED.equals(status) || IN_CONSULT.equals(status) || reservation.get("isReplied").getAsBoolean()) {
            throw new ApiError(400, "医生已接诊，不能取消");
        }
        setStatus(reservation, CANCELLED);
        JsonObject slot = slotsById.get(reservation.get("timeId").getAsInt());
        if (slot != null) {
            take(slot, false);
        }
        JsonObject payment = reservation.getAsJsonObject("payment");
        String content = "您预约的" + Catalog.str(reservation, "doctorName") + "医生的" + Catalog.str(reservation, "typeName") + "已取消";
        if (payment != null && payment.get("paid").getAsBoolean()) {
            // 接诊前取消：全额原路退回
            payment.addProperty("refunded", true);
            content += "，支付的￥" + Catalog.str(payment, "amount") + "将原路退回";
        } else {
            reservation.remove("payment");
        }
        server.messages.notify(user, "预约已取消", content, "reservation", Catalog.str(reservation, "id"));
        return "";
    }

    private Object checkIn(Request r) throws ApiError {
        JsonObject reservation = reservation(server.requireUser(r), r.params.get("id"));
        if (!"video".equals(Catalog.str(reservation, "imType"))) {
            throw new ApiError(400, "图文问诊无需报到");
        }
        if (!PAID.equals(status(reservation))) {
            throw new ApiError(400, UNPAID.equals(status(reservation)) ? "请先完成支付" : "当前状态不能报到");
        }
        setStatus(reservation, CHECKED_IN);
        return "";
    }

    // ---------------------------------------------------------------- queue and room

    /** The patient's name as the public queue shows it: the surname and stars. */
    private static String masked(JsonObject reservation) {
        String name = Catalog.str(reservation, "patientName");
        StringBuilder masked = new StringBuilder(name.isEmpty() ? "" : name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    private static JsonObject callInfo(JsonObject reservation, int sortNo) {
        JsonObject call = new JsonObject();
        call.addProperty("sortNo", String.valueOf(sortNo));
        call.addProperty("queueNo", Catalog.str(reservation, "queueNo"));
        call.addProperty("name", masked(reservation));
        call.addProperty("callTime", Catalog.str(reservation, "callTime"));
        call.addProperty("reservationId", reservation.get("id").getAsInt());
        return call;
    }

    private static void byQueueNo(List<JsonObject> list) {
        list.sort((a, b) -> Integer.parseInt(Catalog.str(a, "queueNo")) - Integer.parseInt(Catalog.str(b, "queueNo")));
    }

    /** WaitTipsRespInfo: who waits and who was called in the reservation's video session. */
    private Object queue(Request r) throws ApiError {
        JsonObject reservation = reservation(server.requireUser(r), r.params.get("id"));
        String status = status(reservation);
        if (!"video".equals(Catalog.str(reservation, "imType"))
                || !Arrays.asList(CHECKED_IN, CALLED, IN_CONSULT).contains(status)) {
            throw new ApiError(400, PAID.equals(status) ? "请先报到" : "该预约不在候诊队列中");
        }
        List<JsonObject> waiting = new ArrayList<>();
        List<JsonObject> called = new ArrayList<>();
        JsonObject current = null;
        for (JsonObject other : allActive()) {
            if (!sameShift(other, reservation.get("doctorId").getAsInt(), Catalog.str(reservation, "clinicDate"),
                    Catalog.str(reservation, "amPm"), "video")) {
                continue;
            }
            if (CHECKED_IN.equals(status(other))) {
                waiting.add(other);
            } else if (Arrays.asList(CALLED, IN_CONSULT, SEEN).contains(status(other))) {
                called.add(other);
                if (!SEEN.equals(status(other))) {
                    current = other;
                }
            }
        }
        byQueueNo(waiting);
        byQueueNo(called);
        JsonArray waitList = new JsonArray();
        int ahead = 0;
        for (int i = 0; i < waiting.size(); i++) {
            waitList.add(callInfo(waiting.get(i), i + 1));
            if (Integer.parseInt(Catalog.str(waiting.get(i), "queueNo")) < Integer.parseInt(Catalog.str(reservation, "queueNo"))) {
                ahead++;
            }
        }
        JsonArray calledList = new JsonArray();
        for (int i = 0; i < called.size(); i++) {
            calledList.add(callInfo(called.get(i), i + 1));
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", current == null ? "" : Catalog.str(current, "queueNo") + " " + masked(current));
        result.addProperty("queueNo", Catalog.str(reservation, "queueNo"));
        result.addProperty("currTime", now("HH:mm"));
        result.addProperty("waitMinutes", CHECKED_IN.equals(status)
                ? ahead * reservation.getAsJsonObject("shiftType").get("duration").getAsInt() : 0);
        result.add("waitList", waitList);
        result.add("calledList", calledList);
        return result;
    }

    /** GetRoomInfoRespInfo: open for a paid image-text consult, and for a called video consult. */
    private Object room(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject reservation = reservation(user, r.params.get("id"));
        String status = status(reservation);
        boolean video = "video".equals(Catalog.str(reservation, "imType"));
        // action 0: 只查看已结束问诊的记录（问诊记录页）；其他为进入诊室
        boolean record = "0".equals(r.get("action")) && isFinished(reservation);
        if (CANCELLED.equals(status)) {
            throw new ApiError(400, "该预约已取消");
        }
        if (UNPAID.equals(status)) {
            throw new ApiError(400, "请先完成支付");
        }
        if (isFinished(reservation) && !record) {
            throw new ApiError(400, "问诊已结束");
        }
        if (video && !record && !CALLED.equals(status) && !IN_CONSULT.equals(status)) {
            throw new ApiError(400, "请等待医生叫号");
        }
        JsonObject shiftType = reservation.getAsJsonObject("shiftType");
        long duration = shiftType.get("duration").getAsLong() * ("小时".equals(Catalog.str(shiftType, "durationUnit")) ? 3600 : 60);
        // 时长从接诊起算：视频从叫号起，图文从支付起
        long start = reservation.has(video ? "calledAt" : "paidTime") ? reservation.get(video ? "calledAt" : "paidTime").getAsLong() : 0;
        JsonObject room = new JsonObject();
        room.addProperty("reservationId", Catalog.str(reservation, "id"));
        room.addProperty("status", status);
        room.addProperty("im_type", Catalog.str(reservation, "imType"));
        room.addProperty("queueNo", Catalog.str(reservation, "queueNo"));
        room.addProperty("remain_seconds", Math.max(0, duration - (System.currentTimeMillis() - start) / 1000));
        room.addProperty("video_channel", "room_" + Catalog.str(reservation, "id"));
        room.addProperty("doctor", "doctor_" + reservation.get("doctorId").getAsInt());
        room.addProperty("doctor_id", reservation.get("doctorId").getAsInt());
        room.addProperty("doctor_name", Catalog.str(reservation, "doctorName"));
        room.addProperty("doctor_avatar", Catalog.str(reservation, "avatarUrl"));
        room.addProperty("patient", "patient_" + user.get("userId").getAsString());
        room.addProperty("patient_name", Catalog.str(reservation, "patientName"));
        room.addProperty("patient_avatar", Catalog.str(user, "avatarUrl"));
        room.addProperty("isGroup", false);
        room.add("groupMembers", new JsonArray());
        return room;
    }

    /**
     * Test hook, standing in for the doctor on the other side: the doctor calls the first patient
     * checked in for their earliest video session. Returns the called reservation's id, 0 if
     * nobody waits.
     */
    public static int callNext(HospitalServer server, int doctorId) {
        synchronized (server) {
            JsonObject next = null;
            for (JsonElement u : server.data.getAsJsonArray("users")) {
                if (!u.getAsJsonObject().has("reservations")) {
                    continue;
                }
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray("reservations")) {
                    JsonObject reservation = e.getAsJsonObject();
                    if (reservation.get("doctorId").getAsInt() == doctorId && CHECKED_IN.equals(status(reservation))
                            && (next == null || order(reservation).compareTo(order(next)) < 0)) {
                        next = reservation;
                    }
                }
            }
            if (next == null) {
                return 0;
            }
            setStatus(next, CALLED);
            next.addProperty("callTime", now("HH:mm"));
            next.addProperty("calledAt", System.currentTimeMillis());
            return next.get("id").getAsInt();
        }
    }

    private static String order(JsonObject reservation) {
        return Catalog.str(reservation, "clinicDate") + Catalog.str(reservation, "amPm")
                + String.format(Locale.US, "%05d", Integer.parseInt(Catalog.str(reservation, "queueNo")));
    }

    // ---------------------------------------------------------------- appraisals

    /** GetAppraiseListRespInfo: the user's ended consults, newest first, paged. */
    private Object appraisals(Request r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : of(server.requireUser(r))) {
            if (SEEN.equals(status(e.getAsJsonObject()))) {
                found.add(appraisal(e.getAsJsonObject()));
            }
        }
        return Catalog.page(found, r);
    }

    /** AppraiseInfo of an ended consult: status "1" with the score, comment and tags once appraised. */
    private static JsonObject appraisal(JsonObject reservation) {
        JsonObject patient = reservation.getAsJsonObject("patient");
        JsonObject given = reservation.getAsJsonObject("appraisal");
        JsonObject item = new JsonObject();
        item.addProperty("reservationId", reservation.get("id").getAsInt());
        item.addProperty("status", given == null ? "0" : "1");
        item.addProperty("patientName", Catalog.str(reservation, "patientName"));
        item.addProperty("patientSex", Catalog.str(patient, "sex"));
        item.addProperty("patientAge", Catalog.str(patient, "age"));
        item.addProperty("doctorName", Catalog.str(reservation, "doctorName"));
        item.addProperty("doctorAvatarUrl", Catalog.str(reservation, "avatarUrl"));
        item.addProperty("deptName", Catalog.str(reservation, "deptName"));
        item.addProperty("jobTitle", Catalog.str(reservation, "doctorJobTitle"));
        item.addProperty("imType", Catalog.str(reservation, "imType"));
        item.addProperty("shiftType", Catalog.str(reservation, "typeName"));
        item.addProperty("reservationTime", Catalog.str(reservation, "clinicDate"));
        item.addProperty("queueNo", Catalog.str(reservation, "queueNo"));
        item.addProperty("subjective", Catalog.str(reservation, "description"));
        item.addProperty("totalScore", given == null ? null : Catalog.str(given, "totalScore"));
        item.addProperty("comment", given == null ? "" : Catalog.str(given, "comment"));
        item.add("commentTag", given == null ? new JsonArray() : given.get("commentTag"));
        item.addProperty("creationTime", given == null ? "" : Catalog.str(given, "creationTime"));
        return item;
    }

    /**
     * Test hook, standing in for the satisfaction survey page (/survey/clinic/{id}), whose form
     * the app only shows: the patient appraises a consult the doctor has ended, once.
     */
    public static void appraise(HospitalServer server, int reservationId, int score, String comment, String... tags) {
        synchronized (server) {
            JsonObject reservation = anyReservation(server, reservationId);
            if (!SEEN.equals(status(reservation)) || reservation.has("appraisal")) {
                throw new IllegalStateException("问诊结束后才能评价，且只能评价一次");
            }
            JsonArray commentTag = new JsonArray();
            for (int i = 0; i < tags.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("code", String.valueOf(i + 1));
                tag.addProperty("name", tags[i]);
                commentTag.add(tag);
            }
            JsonObject appraisal = new JsonObject();
            appraisal.addProperty("totalScore", String.valueOf(score));
            appraisal.addProperty("comment", comment);
            appraisal.add("commentTag", commentTag);
            appraisal.addProperty("creationTime", now("yyyy-MM-dd HH:mm"));
            reservation.add("appraisal", appraisal);
        }
    }
}
