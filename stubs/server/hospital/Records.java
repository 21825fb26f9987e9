/*
 * Part of the stand-in hospital server (see HospitalServer): medical records, reports and exam appointments.
 *
 * The hospital keeps them by the patient's ID number (records.json): a user sees those of the
 * patients (就诊人) on his list. Reports (检查 "exam", 检验 "lis") come in pages grouped by year and
 * day, each with an original file (PDF or image) served at /reports/files/<report code>.<pdf|png>.
 * Outpatient records (门诊病历) are found by record number, and a consult's record by the
 * reservation it closed. Exam requests are booked on a day of their offered range (days from today)
 * and a time scope with room left; one appointment per request, changed or cancelled only before
 * its day.
 *
 * Test-only hooks stand for people on the hospital's side: closeConsult (the doctor files the
 * record of a consult), checkIn (the patient checks in, 报到, at the exam desk) and callNext (the
 * exam room calls the next patient). Records.of(server) gives a server's part.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Records {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final HospitalServer server;
    private final JsonObject seed;
    /** Consult records: reservation id → outpatient record number. */
    private final Map<String, String> consults = new HashMap<>();

    Records(HospitalServer server) {
        this.server = server;
        try {
            seed = HospitalServer.seed("records.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("examRequests")) {
            JsonObject request = e.getAsJsonObject();
            request.addProperty("canAppointment", "1".equals(Catalog.str(request, "chargeFlag")) ? "1" : "0");
            request.addProperty("appointmentState", "0");
            if (request.has("booked")) {
                JsonObject booked = request.getAsJsonObject("booked");
                book(request, format(daysFromToday(booked.get("inDays").getAsInt())), Catalog.str(booked, "scope"));
            }
        }
    }

    /** The records part of a running server (for the test-only hooks). */
    public static Records of(HospitalServer server) {
        return server.records;
    }

    void register() {
        server.route("GET", "/api/reports", this::reports);
        server.route("GET", "/api/reports/exam/detail", r -> reportDetail(r, "exam"));
        server.route("GET", "/api/reports/lis/detail", r -> reportDetail(r, "lis"));
        server.route("GET", "/reports/files/{name}", this::reportFile);
        server.route("GET", "/api/emrlist/{id}", this::recordList);
        server.route("GET", "/api/emrhdw/{recordNo}", r -> recordDetail(record(server.requireUser(r), r.params.get("recordNo"))));
        server.route("GET", "/api/emr/{id}", r -> recordDetail(consultRecord(r)));
        server.route("GET", "/api/prescription/{id}", this::prescription);
        server.route("GET", "/api/exam/requests", this::examRequests);
        server.route("GET", "/api/exam/requests/{id}/detail", r -> examRequest(server.requireUser(r), r.params.get("id")));
        server.route("GET", "/api/exam/requests/{id}/wait", this::waitList);
        server.route("GET", "/api/exam/resources/date", this::examDates);
        server.route("GET", "/api/exam/resources/score", this::examScopes);
        server.route("POST", "/api/exam/appointments", this::submitAppointment);
        server.route("PUT", "/api/exam/appointments", this::editAppointment);
        server.route("DELETE", "/api/exam/appointments/{requestId}", this::cancelAppointment);
    }

    // ---------------------------------------------------------------- test-only hooks

    /** The doctor closes consult (reservation) reservationId and files outpatient record recordNo for it. */
    public void closeConsult(int reservationId, String recordNo) {
        synchronized (server) {
            consults.put(String.valueOf(reservationId), recordNo);
        }
    }

    /** The patient checks in at the exam desk: a booked request joins its room's queue. */
    public void checkIn(String requestId) throws ApiError {
        synchronized (server) {
            JsonObject request = find("examRequests", "requestId", requestId);
            if (request == null || !"2".equals(Catalog.str(request, "appointmentState"))) {
                throw new ApiError(400, "未预约，不能报到");
            }
            int last = 0;
            for (JsonObject entry : queue(Catalog.str(request, "queueName"))) {
                last = Math.max(last, Integer.parseInt(Catalog.str(entry, "queueNo")));
            }
            request.addProperty("examState", "2");
            request.addProperty("queueNo", String.valueOf(last + 1));
            request.addProperty("examNo", "E" + requestId);
        }
    }

    /** The exam room calls its next patient: the head of the queue leaves it. */
    public void callNext(String queueName) {
        synchronized (server) {
            List<JsonObject> queue = queue(queueName);
            if (queue.isEmpty()) {
                return;
            }
            JsonObject head = queue.get(0);
            if (head.has("requestId")) {
                find("examRequests", "requestId", Catalog.str(head, "requestId")).addProperty("examState", "3");
            } else {
                seed.getAsJsonObject("queues").getAsJsonArray(queueName).remove(0);
            }
        }
    }

    // ---------------------------------------------------------------- reports

    private Object reports(Request r) throws ApiError {
        JsonObject patient = patient(r, r.get("patient_id"));
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : of("reports", patient)) {
            if (keyword.isEmpty() || contains(report, keyword, "reportName", "reportTypeName", "reportDeptName", "reportCode")) {
                found.add(report);
            }
        }
        sortByDateDesc(found, "reportDate");
        return grouped(found, r, "reportDate", "reportsList", new String[]{"reportCode", "reportName", "reportType",
                "reportTypeName", "reportDeptName", "inOutSign"});
    }

    private Object reportDetail(Request r, String type) throws ApiError {
        JsonObject patient = patient(r, r.get("patient_id"));
        for (JsonObject report : of("reports", patient)) {
            if (Catalog.str(report, "reportCode").equals(r.get("report_code")) && type.equals(Catalog.str(report, "reportType"))) {
                JsonObject detail = new JsonObject();
                detail.addProperty("reportCode", Catalog.str(report, "reportCode"));
                detail.addProperty("reportName", Catalog.str(report, "reportName"));
                detail.addProperty("originalFileType", Catalog.str(report, "originalFileType"));
                detail.addProperty("originalFileUrl", server.baseUrl() + "/reports/files/" + Catalog.str(report, "reportCode")
                        + ("image".equals(Catalog.str(report, "originalFileType")) ? ".png" : ".pdf"));
                return detail;
            }
        }
        throw new ApiError(404, "报告不存在");
    }

    /** The original of a report, made from its seed: a one-page PDF of its lines, or a page image. */
    private Object reportFile(Request r) throws ApiError {
        String name = r.params.get("name");
        int dot = name.lastIndexOf('.');
        JsonObject report = dot < 0 ? null : find("reports", "reportCode", name.substring(0, dot));
        if (report == null) {
            throw new ApiError(404, "文件不存在");
        }
        String suffix = name.substring(dot + 1);
        if ("png".equals(suffix) && "image".equals(Catalog.str(report, "originalFileType"))) {
            return new HospitalServer.Raw(pageImage(420, 594));
        }
        if ("pdf".equals(suffix) && "pdf".equals(Catalog.str(report, "originalFileType"))) {
            List<String> lines = new ArrayList<>();
            for (JsonElement line : report.getAsJsonArray("lines")) {
                lines.add(line.getAsString());
            }
            return new HospitalServer.Raw(pdf(lines));
        }
        throw new ApiError(404, "文件不存在");
    }

    // ---------------------------------------------------------------- medical records

    private Object recordList(Request r) throws ApiError {
        JsonObject patient = patient(r, r.params.get("id"));
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
        Date start = date(r, "start_date");
        Date end = date(r, "end_date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : of("records", patient)) {
            Date day = parse(Catalog.str(record, "clinicDate"));
            if (start != null && day.before(start) || end != null && day.after(end)) {
                continue;
            }
            if (keyword.isEmpty() || contains(record, keyword, "recordNo", "deptName", "doctorName")
                    || record.get("diagnosis").toString().contains(keyword)) {
                found.add(record);
            }
        }
        sortByDateDesc(found, "clinicDate");
        return grouped(found, r, "clinicDate", "list", new String[]{"recordNo", "deptName", "doctorName", "inOutSign"});
    }

    /** A record of one of the user's patients, by record number; 404 otherwise. */
    private JsonObject record(JsonObject user, String recordNo) throws ApiError {
        for (JsonElement e : Patients.of(user)) {
            for (JsonObject record : of("records", e.getAsJsonObject())) {
                if (Catalog.str(record, "recordNo").equals(recordNo)) {
                    return record;
                }
            }
        }
        throw new ApiError(404, "病历不存在");
    }

    private JsonObject consultRecord(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        String recordNo = consults.get(r.params.get("id"));
        if (recordNo == null) {
            throw new ApiError(404, "医生尚未书写病历");
        }
        return record(user, recordNo);
    }

    private static Object recordDetail(JsonObject record) {
        JsonObject detail = new JsonObject();
        detail.add("patient", record.get("patient"));
        detail.add("record", new JsonObject());
        detail.add("diagnosis", record.get("diagnosis"));
        detail.add("orders", record.get("orders"));
        detail.add("remark", record.get("remark"));
        return detail;
    }

    /** The prescription of a consult: its record's drug orders, or none (null) when it has no drugs. */
    private Object prescription(Request r) throws ApiError {
        JsonObject record = consultRecord(r);
        JsonArray drugs = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("orders")) {
            if ("XY".equals(Catalog.str(e.getAsJsonObject(), "orderType"))) {
                drugs.addAll(e.getAsJsonObject().getAsJsonArray("orders"));
            }
        }
        if (drugs.size() == 0) {
            return JsonNull.INSTANCE;
        }
        JsonObject prescription = new JsonObject();
        prescription.addProperty("recordNo", Catalog.str(record, "recordNo"));
        prescription.add("drugs", drugs);
        return prescription;
    }

    // ---------------------------------------------------------------- exam appointments

    private Object examRequests(Request r) throws ApiError {
        JsonObject patient = patient(r, r.get("patientId"));
        Date start = date(r, "startDate");
        Date end = date(r, "endDate");
        JsonArray list = new JsonArray();
        for (JsonObject request : of("examRequests", patient)) {
            Date day = parse(Catalog.str(request, "reqTime").split(" ")[0]);
            if (start != null && day.before(start) || end != null && day.after(end)) {
                continue;
            }
            list.add(appointment(request));
        }
        return list;
    }

    /** One of the user's exam requests as ExamAppointsInfo; 404 when it is not his. */
    private JsonObject examRequest(JsonObject user, String requestId) throws ApiError {
        return appointment(request(user, requestId));
    }

    private JsonObject request(JsonObject user, String requestId) throws ApiError {
        for (JsonElement e : Patients.of(user)) {
            for (JsonObject request : of("examRequests", e.getAsJsonObject())) {
                if (Catalog.str(request, "requestId").equals(requestId)) {
                    return request;
                }
            }
        }
        throw new ApiError(404, "检查申请不存在");
    }

    private static JsonObject appointment(JsonObject request) {
        JsonObject info = request.deepCopy();
        info.remove("idNo");
        info.remove("offer");
        info.remove("scopes");
        info.remove("booked");
        return info;
    }

    /** The offered days from startDate (or the first offered day) to endDate (or the last). */
    private Object examDates(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.get("requestId"));
        List<Date> days = offeredDays(request);
        Date start = date(r, "startDate");
        Date end = date(r, "endDate");
        JsonArray list = new JsonArray();
        for (Date day : days) {
            if (start != null && day.before(start) || end != null && day.after(end)) {
                continue;
            }
            boolean open = false;
            for (JsonElement s : request.getAsJsonArray("scopes")) {
                open |= left(request, format(day), s.getAsJsonObject()) > 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("scheduleDate", format(day));
            item.addProperty("isEnabled", open ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private Object examScopes(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.get("requestId"));
        String date = offeredDay(request, r.get("scheduleDate"));
        JsonArray list = new JsonArray();
        for (JsonElement s : request.getAsJsonArray("scopes")) {
            JsonObject item = new JsonObject();
            item.addProperty("scheduleDate", date);
            item.addProperty("scheduleScope", Catalog.str(s.getAsJsonObject(), "scope"));
            item.addProperty("isEnabled", left(request, date, s.getAsJsonObject()) > 0 ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private Object submitAppointment(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.get("requestId"));
        if (!"1".equals(Catalog.str(request, "canAppointment"))) {
            throw new ApiError(400, "该检查尚未缴费，暂不能预约");
        }
        if ("2".equals(Catalog.str(request, "appointmentState"))) {
            throw new ApiError(400, "该检查已预约，请勿重复预约");
        }
        String date = offeredDay(request, r.get("scheduleDate"));
        book(request, date, openScope(request, date, r.get("scheduleScope")));
        return appointment(request);
    }

    private Object editAppointment(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.get("requestId"));
        beforeTheDay(request, "修改");
        String date = offeredDay(request, r.get("scheduleDate"));
        String oldDate = Catalog.str(request, "scheduleDate");
        String oldScope = Catalog.str(request, "scheduleScope");
        request.addProperty("appointmentState", "0");
        try {
            book(request, date, openScope(request, date, r.get("scheduleScope")));
        } catch (ApiError e) {
            book(request, oldDate, oldScope);
            throw e;
        }
        return appointment(request);
    }

    private Object cancelAppointment(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.params.get("requestId"));
        beforeTheDay(request, "取消");
        request.addProperty("appointmentState", "0");
        request.addProperty("canSign", "0");
        request.add("examState", JsonNull.INSTANCE);
        request.add("scheduleDate", JsonNull.INSTANCE);
        request.add("scheduleScope", JsonNull.INSTANCE);
        return appointment(request);
    }

    private static void book(JsonObject request, String date, String scope) {
        request.addProperty("appointmentState", "2");
        request.addProperty("scheduleDate", date);
        request.addProperty("scheduleScope", scope);
        request.addProperty("canSign", "1");
        request.addProperty("examState", "1");
    }

    /** A booking may change only while its day is still ahead. */
    private void beforeTheDay(JsonObject request, String what) throws ApiError {
        if (!"2".equals(Catalog.str(request, "appointmentState"))) {
            throw new ApiError(400, "该检查未预约");
        }
        if (!parse(Catalog.str(request, "scheduleDate")).after(daysFromToday(0))) {
            throw new ApiError(400, "预约当天及之后不能" + what + "预约");
        }
    }

    /** The date (any y-M-d form) as yyyy-MM-dd when the request offers it; 400 otherwise. */
    private String offeredDay(JsonObject request, String date) throws ApiError {
        Date parsed = Catalog.isEmpty(date) ? null : parse(date);
        if (parsed != null) {
            String day = format(parsed);
            for (Date offered : offeredDays(request)) {
                if (format(offered).equals(day)) {
                    return day;
                }
            }
        }
        throw new ApiError(400, "该日期不可预约");
    }

    private String openScope(JsonObject request, String date, String scope) throws ApiError {
        for (JsonElement s : request.getAsJsonArray("scopes")) {
            if (Catalog.str(s.getAsJsonObject(), "scope").equals(scope)) {
                if (left(request, date, s.getAsJsonObject()) <= 0) {
                    throw new ApiError(400, "该时段已约满");
                }
                return scope;
            }
        }
        throw new ApiError(400, "请选择预约时间点");
    }

    /** Room left in a scope of a day: its capacity less the bookings of the same room then. */
    private int left(JsonObject request, String date, JsonObject scope) {
        int booked = 0;
        for (JsonElement e : seed.getAsJsonArray("examRequests")) {
            JsonObject other = e.getAsJsonObject();
            if ("2".equals(Catalog.str(other, "appointmentState")) && Catalog.str(other, "queueName").equals(Catalog.str(request, "queueName"))
                    && date.equals(Catalog.str(other, "scheduleDate")) && Catalog.str(scope, "scope").equals(Catalog.str(other, "scheduleScope"))) {
                booked++;
            }
        }
        return scope.get("capacity").getAsInt() - booked;
    }

    private static List<Date> offeredDays(JsonObject request) {
        JsonObject offer = request.getAsJsonObject("offer");
        List<Date> days = new ArrayList<>();
        for (int i = 0; i < offer.get("days").getAsInt(); i++) {
            days.add(daysFromToday(offer.get("fromDay").getAsInt() + i));
        }
        return days;
    }

    /** The queue of a room: people already waiting (seed), then the checked-in requests by number. */
    private List<JsonObject> queue(String queueName) {
        List<JsonObject> queue = new ArrayList<>();
        JsonArray waiting = seed.getAsJsonObject("queues").getAsJsonArray(queueName);
        if (waiting != null) {
            for (JsonElement e : waiting) {
                queue.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> signed = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("examRequests")) {
            JsonObject request = e.getAsJsonObject();
            if (queueName.equals(Catalog.str(request, "queueName")) && "2".equals(Catalog.str(request, "examState"))) {
                signed.add(request);
            }
        }
        signed.sort((a, b) -> Integer.parseInt(Catalog.str(a, "queueNo")) - Integer.parseInt(Catalog.str(b, "queueNo")));
        queue.addAll(signed);
        return queue;
    }

    private Object waitList(Request r) throws ApiError {
        JsonObject request = request(server.requireUser(r), r.params.get("id"));
        if (!"2".equals(Catalog.str(request, "examState"))) {
            return JsonNull.INSTANCE;
        }
        JsonArray items = new JsonArray();
        for (JsonObject entry : queue(Catalog.str(request, "queueName"))) {
            JsonObject item = new JsonObject();
            String name = Catalog.str(entry, "name");
            item.addProperty("queueNo", Catalog.str(entry, "queueNo"));
            item.addProperty("name", name.isEmpty() ? "" : name.charAt(0) + "*");
            item.addProperty("isMe", entry == request);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    // ---------------------------------------------------------------- helpers

    /** The user's patient with this id (400 without one, 404 when not his). */
    private JsonObject patient(Request r, String patientId) throws ApiError {
        JsonObject user = server.requireUser(r);
        if (Catalog.isEmpty(patientId)) {
            throw new ApiError(400, "请先选择就诊人");
        }
        return Patients.patient(user, patientId);
    }

    /** The seed entries of a list that belong to the patient, by ID number. */
    private List<JsonObject> of(String list, JsonObject patient) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (Catalog.str(e.getAsJsonObject(), "idNo").equals(Catalog.str(patient, "idNo"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (Catalog.str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonObject o, String keyword, String... fields) {
        for (String f : fields) {
            if (Catalog.str(o, f).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static void sortByDateDesc(List<JsonObject> list, String field) {
        list.sort((a, b) -> Catalog.str(b, field).compareTo(Catalog.str(a, field)));
    }

    /**
     * One page of entries (newest first) grouped by year, then by day, as the report list reads
     * them: {items: [{year, description, isDisplay, monthDay: [{monthDay, description, <listName>}]}],
     * totalPages}. A year that goes on from the page before is not shown again (isDisplay false).
     */
    private JsonObject grouped(List<JsonObject> all, Request r, String dateField, String listName, String[] fields) {
        int size = seed.get("pageSize").getAsInt();
        int page = Math.max(1, Catalog.parse(r.get("page"), 1));
        JsonArray years = new JsonArray();
        JsonObject year = null;
        JsonObject day = null;
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject entry = all.get(i);
            String date = Catalog.str(entry, dateField);
            String y = date.substring(0, 4);
            if (year == null || !y.equals(Catalog.str(year, "year"))) {
                year = new JsonObject();
                year.addProperty("year", y);
                int count = 0;
                for (JsonObject other : all) {
                    if (Catalog.str(other, dateField).startsWith(y)) {
                        count++;
                    }
                }
                year.addProperty("description", "共" + count + "条");
                year.addProperty("isDisplay", i == 0 || !Catalog.str(all.get(i - 1), dateField).startsWith(y));
                year.add("monthDay", new JsonArray());
                years.add(year);
                day = null;
            }
            if (day == null || !date.substring(5).equals(Catalog.str(day, "monthDay"))) {
                day = new JsonObject();
                day.addProperty("monthDay", date.substring(5));
                Calendar c = Calendar.getInstance();
                c.setTime(parse(date));
                day.addProperty("description", WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
                day.add(listName, new JsonArray());
                year.getAsJsonArray("monthDay").add(day);
            }
            JsonObject item = new JsonObject();
            for (String f : fields) {
                item.add(f, entry.get(f));
            }
            day.getAsJsonArray(listName).add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", years);
        result.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        return result;
    }

    private static Date daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** A date written y-M-d, with or without leading zeros; null when it is none. */
    private static Date parse(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date parameter of the request: null when not given, 400 when it is not a date. */
    private static Date date(Request r, String name) throws ApiError {
        if (Catalog.isEmpty(r.get(name))) {
            return null;
        }
        Date date = parse(r.get(name));
        if (date == null) {
            throw new ApiError(400, "日期格式不正确");
        }
        return date;
    }

    /** A blank page of this size, as a scan comes (an A4-shaped report, a licence card). */
    static byte[] pageImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF (A4, Helvetica) with the given lines of ASCII text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
