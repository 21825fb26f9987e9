/*
 * Part of the stand-in hospital server (see HospitalServer): consultation chat records, chat rooms and the customer-service sessions.
 *
 * Chat records: the app sends its messages through the IM cloud and saves each one it sent here
 * (POST /api/chat, a ChatMsgInfo); GET /api/chat gives a consult's saved messages with the two
 * members of its room. Only the patient who booked the consult reads or writes its record, and
 * only while it is paid and not cancelled; nothing is added once the consult has ended.
 *
 * Customer service (快速咨询): fixed questions with their answers (chats.json); a session per user
 * at a time, taken by the first agent with room (each agent serves `capacity` sessions at once),
 * else queued; the user's messages are kept with their session; a finished session is rated once.
 *
 * The satisfaction survey of a consult (GET /api/survey/clinic/{id}, a page on this server) opens
 * once the doctor has ended it.
 *
 * Test-only hooks stand for people on the hospital's side: doctorSaid (the doctor's app saves the
 * doctor's reply; the consult is then taken and can no longer be cancelled), finishConsult (the
 * doctor ends a consult), and for the clock: consultTimeLeft. Chats.of(server) gives a server's
 * part.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Chats {
    /** Until HospitalServer keeps this part as a field: the part of the server made last. */
    private static Chats latest;

    private final HospitalServer server;
    private final JsonObject seed;
    /** Saved chat messages by reservation id, oldest first. */
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    /** Customer-service sessions, oldest first. */
    private final List<JsonObject> sessions = new ArrayList<>();
    private int nextMessageId = 1;
    private int nextSessionId = 1;

    Chats(HospitalServer server) {
        this.server = server;
        try {
            this.seed = HospitalServer.seed("chats.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        latest = this;
    }

    /** The chats part of a running server (for the test-only hooks). */
    public static Chats of(HospitalServer server) {
        return latest != null && latest.server == server ? latest : null;
    }

    void register() {
        server.route("POST", "/api/chat", this::saveChat);
        server.route("GET", "/api/chat", this::chat);
        server.route("GET", "/api/survey/clinic/{id}", this::surveyUrl);
        server.route("GET", "/survey/clinic/{id}", r -> new HospitalServer.Page("<html><body><h3>满意度调查</h3>"
                + "<p>请为本次问诊打分</p></body></html>"));
        server.route("GET", "/api/customservice/question", r -> seed.get("questions"));
        server.route("POST", "/api/customservice/question/{id}", this::answer);
        server.route("GET", "/api/customservice/session", r -> current(server.requireUser(r)));
        server.route("POST", "/api/customservice/session", this::createSession);
        server.route("DELETE", "/api/customservice/session", this::finishSession);
        server.route("PUT", "/api/customservice/session", this::appraise);
        server.route("POST", "/api/customservice/message", this::saveServiceMessage);
        server.route("GET", "/api/customservice/message", this::serviceMessages);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String imId(JsonObject user) {
        return "patient_" + user.get("userId").getAsString();
    }

    // ---------------------------------------------------------------- consult chat

    /** A consult whose chat can be read: paid, not cancelled. */
    private static void checkReadable(JsonObject reservation) throws ApiError {
        String status = Catalog.str(reservation, "status");
        if (Reservations.CANCELLED.equals(status)) {
            throw new ApiError(400, "该预约已取消");
        }
        if (Reservations.UNPAID.equals(status)) {
            throw new ApiError(400, "请先完成支付");
        }
    }

    /** A consult that still takes messages: readable and not ended by the doctor. */
    private static void checkOpen(JsonObject reservation) throws ApiError {
        checkReadable(reservation);
        String status = Catalog.str(reservation, "status");
        if (Reservations.SEEN.equals(status) || Reservations.MISSED.equals(status) || Reservations.REFUSED.equals(status)) {
            throw new ApiError(400, "问诊已结束");
        }
    }

    private List<JsonObject> chatOf(String reservationId) {
        List<JsonObject> list = chats.get(reservationId);
        if (list == null) {
            list = new ArrayList<>();
            chats.put(reservationId, list);
        }
        return list;
    }

    /** A ChatReturnItemInfo from a saved ChatMsgInfo; a message saved again under its msgId replaces the first. */
    private String save(List<JsonObject> list, JsonObject msg, String from) {
        JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
        int type = msg.has("type") ? msg.get("type").getAsInt() : 0;
        JsonObject item = new JsonObject();
        item.addProperty("id", nextMessageId++);
        item.addProperty("msgId", Catalog.isEmpty(Catalog.str(msg, "msgId")) ? Catalog.str(body, "msgId") : Catalog.str(msg, "msgId"));
        item.addProperty("from", from);
        item.addProperty("sendTime", Catalog.isEmpty(Catalog.str(body, "sendTime")) ? now() : Catalog.str(body, "sendTime"));
        item.addProperty("type", type);
        // 图片和语音存文件地址，文字存内容
        item.addProperty("data", type == 0 ? Catalog.str(body, "msg") : Catalog.str(body, "url"));
        item.addProperty("runtime", body.has("runtime") ? body.get("runtime").getAsInt() : 0);
        for (int i = 0; i < list.size(); i++) {
            if (!Catalog.isEmpty(Catalog.str(item, "msgId")) && Catalog.str(list.get(i), "msgId").equals(Catalog.str(item, "msgId"))) {
                item.add("id", list.get(i).get("id"));
                list.set(i, item);
                return Catalog.str(item, "id");
            }
        }
        list.add(item);
        return Catalog.str(item, "id");
    }

    private Object saveChat(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject reservation = Reservations.reservation(user, r.get("reservationId"));
        checkOpen(reservation);
        return save(chatOf(Catalog.str(reservation, "id")), r.body, imId(user));
    }

    /** GetChatResponseInfo: one page of the consult's messages and the members of its room. */
    private Object chat(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject reservation = Reservations.reservation(user, r.get("id"));
        checkReadable(reservation);
        JsonObject me = new JsonObject();
        me.addProperty("id", imId(user));
        me.addProperty("name", Catalog.str(reservation, "patientName"));
        me.addProperty("avatar", Catalog.str(user, "avatarUrl"));
        me.addProperty("isme", true);
        me.addProperty("userType", "patient");
        me.addProperty("userId", user.get("userId").getAsInt());
        JsonObject doctor = new JsonObject();
        int doctorId = reservation.get("doctorId").getAsInt();
        doctor.addProperty("id", "doctor_" + doctorId);
        doctor.addProperty("doctor_id", doctorId);
        doctor.addProperty("name", Catalog.str(reservation, "doctorName"));
        doctor.addProperty("avatar", Catalog.str(reservation, "avatarUrl"));
        doctor.addProperty("isme", false);
        doctor.addProperty("userType", "doctor");
        doctor.addProperty("userId", doctorId);
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(doctor);
        JsonObject result = Catalog.page(chatOf(Catalog.str(reservation, "id")), r);
        result.add("members", members);
        return result;
    }

    /** The satisfaction survey of a consult the doctor has ended. */
    private Object surveyUrl(Request r) throws ApiError {
        JsonObject reservation = Reservations.reservation(server.requireUser(r), r.params.get("id"));
        if (!Reservations.SEEN.equals(Catalog.str(reservation, "status"))) {
            throw new ApiError(400, "问诊结束后才能评价");
        }
        return server.baseUrl() + "/survey/clinic/" + Catalog.str(reservation, "id");
    }

    /**
     * Test hook, standing in for the doctor's app: it saves the doctor's reply to a consult, as the
     * patient's app saves the patient's messages.
     */
    public void doctorSaid(int reservationId, String msgId, String text) {
        synchronized (server) {
            JsonObject reservation = Reservations.anyReservation(server, reservationId);
            JsonObject body = new JsonObject();
            body.addProperty("msgId", msgId);
            body.addProperty("msg", text);
            JsonObject msg = new JsonObject();
            msg.addProperty("msgId", msgId);
            msg.addProperty("type", 0);
            msg.add("body", body);
            save(chatOf(String.valueOf(reservationId)), msg, "doctor_" + reservation.get("doctorId").getAsInt());
            // 医生回复即已接诊：此后不能再取消，只能申诉
            reservation.addProperty("isReplied", true);
        }
    }

    /** Test hook, standing in for the doctor: the doctor ends the consult, which is then seen (status 5). */
    public void finishConsult(int reservationId) {
        synchronized (server) {
            JsonObject reservation = Reservations.anyReservation(server, reservationId);
            reservation.addProperty("status", Reservations.SEEN);
            reservation.addProperty("statusFlag", Integer.parseInt(Reservations.SEEN));
        }
    }

    /**
     * Test hook, standing for the clock: the consult began so long ago that this many seconds of
     * it are left (image-text consults run from the payment, video ones from the call).
     */
    public void consultTimeLeft(int reservationId, int seconds) {
        synchronized (server) {
            JsonObject reservation = Reservations.anyReservation(server, reservationId);
            JsonObject shiftType = reservation.getAsJsonObject("shiftType");
            long duration = shiftType.get("duration").getAsLong() * ("小时".equals(Catalog.str(shiftType, "durationUnit")) ? 3600 : 60);
            String start = "video".equals(Catalog.str(reservation, "imType")) ? "calledAt" : "paidTime";
            reservation.addProperty(start, System.currentTimeMillis() - (duration - seconds) * 1000);
        }
    }

    // ---------------------------------------------------------------- customer service

    /** The answers to a fixed question: the question itself, none for an unknown one. */
    private Object answer(Request r) throws ApiError {
        server.requireUser(r);
        JsonArray answers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (Catalog.str(e.getAsJsonObject(), "id").equals(r.params.get("id"))) {
                answers.add(e);
            }
        }
        return answers;
    }

    private static boolean isOpen(JsonObject session) {
        return !session.get("finished").getAsBoolean();
    }

    /** The user's open session, null when none. */
    private JsonObject current(JsonObject user) {
        for (JsonObject session : sessions) {
            if (isOpen(session) && Catalog.str(session, "userIMId").equals(imId(user))) {
                return view(session);
            }
        }
        return null;
    }

    /** SessionInfo as the app reads it, with the place in the queue of a waiting session. */
    private JsonObject view(JsonObject session) {
        JsonObject info = new JsonObject();
        info.add("sessionId", session.get("sessionId"));
        info.add("userIMId", session.get("userIMId"));
        info.add("servicerIMId", session.get("servicerIMId"));
        int ahead = 0;
        if (Catalog.isEmpty(Catalog.str(session, "servicerIMId"))) {
            for (JsonObject other : sessions) {
                if (other == session) {
                    break;
                }
                if (isOpen(other) && Catalog.isEmpty(Catalog.str(other, "servicerIMId"))) {
                    ahead++;
                }
            }
        }
        info.addProperty("waitNum", ahead);
        info.addProperty("waitMinute", String.valueOf(ahead * seed.get("minutesPerSession").getAsInt()));
        return info;
    }

    /** An agent with room for one more session, "" when all are busy. */
    private String freeAgent() {
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            JsonObject agent = e.getAsJsonObject();
            int serving = 0;
            for (JsonObject session : sessions) {
                if (isOpen(session) && Catalog.str(agent, "imId").equals(Catalog.str(session, "servicerIMId"))) {
                    serving++;
                }
            }
            if (serving < agent.get("capacity").getAsInt()) {
                return Catalog.str(agent, "imId");
            }
        }
        return "";
    }

    private Object createSession(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject open = current(user);
        if (open != null) {
            return open;
        }
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", nextSessionId++);
        session.addProperty("userIMId", imId(user));
        session.addProperty("servicerIMId", freeAgent());
        session.addProperty("finished", false);
        session.add("appraisal", null);
        session.add("messages", new JsonArray());
        sessions.add(session);
        return view(session);
    }

    /** The user's session with this id; 404 when the user has none. */
    private JsonObject session(JsonObject user, String id) throws ApiError {
        for (JsonObject session : sessions) {
            if (Catalog.str(session, "sessionId").equals(id) && Catalog.str(session, "userIMId").equals(imId(user))) {
                return session;
            }
        }
        throw new ApiError(404, "会话不存在");
    }

    private Object finishSession(Request r) throws ApiError {
        JsonObject session = session(server.requireUser(r), r.get("sessionId"));
        if (!isOpen(session)) {
            throw new ApiError(400, "会话已结束");
        }
        session.addProperty("finished", true);
        // 空出的客服接待排在最前的等待会话
        for (JsonObject waiting : sessions) {
            if (isOpen(waiting) && Catalog.isEmpty(Catalog.str(waiting, "servicerIMId"))) {
                String agent = freeAgent();
                if (agent.isEmpty()) {
                    break;
                }
                waiting.addProperty("servicerIMId", agent);
            }
        }
        return "";
    }

    private Object appraise(Request r) throws ApiError {
        JsonObject session = session(server.requireUser(r), r.get("sessionId"));
        if (isOpen(session)) {
            throw new ApiError(400, "会话结束后才能评价");
        }
        if (session.get("appraisal").isJsonObject()) {
            throw new ApiError(400, "已评价过了");
        }
        int score = Catalog.parse(r.get("score"), 0);
        int solve = Catalog.parse(r.get("solve"), 0);
        if (score < 1 || score > 10 || (solve != 1 && solve != 2)) {
            throw new ApiError(400, "评价无效");
        }
        JsonObject appraisal = new JsonObject();
        appraisal.addProperty("score", score);
        appraisal.addProperty("solve", solve);
        appraisal.addProperty("isEvaluate", true);
        session.add("appraisal", appraisal);
        return "";
    }

    private Object saveServiceMessage(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject session = session(user, r.get("sessionId"));
        if (!isOpen(session)) {
            throw new ApiError(400, "会话已结束");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : session.getAsJsonArray("messages")) {
            list.add(e.getAsJsonObject());
        }
        String id = save(list, r.body, imId(user));
        JsonArray messages = new JsonArray();
        for (JsonObject message : list) {
            message.addProperty("isme", true);
            messages.add(message);
        }
        session.add("messages", messages);
        return id;
    }

    /** GetChatResponseInfo without members: the user's messages of all sessions, oldest first. */
    private Object serviceMessages(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject session : sessions) {
            if (Catalog.str(session, "userIMId").equals(imId(user))) {
                for (JsonElement e : session.getAsJsonArray("messages")) {
                    all.add(e.getAsJsonObject());
                }
            }
        }
        return Catalog.page(all, r);
    }

    /** Test hook: the stored appraisal of a session, null before it is rated. */
    public JsonObject appraisalOf(int sessionId) {
        synchronized (server) {
            for (JsonObject session : sessions) {
                if (session.get("sessionId").getAsInt() == sessionId) {
                    return session.get("appraisal").isJsonObject() ? session.getAsJsonObject("appraisal").deepCopy() : null;
                }
            }
            return null;
        }
    }
}
