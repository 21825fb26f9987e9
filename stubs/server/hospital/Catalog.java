/*
 * Part of the stand-in hospital server (see HospitalServer): departments, doctors and their
 * shifts, news and metadata lists, from hospital-data.json. A doctor's schedule gives days from
 * today, so shifts always lie ahead. Per user: followed doctors (关注), doctor friends (我的医生)
 * and collected news (收藏), kept on the user's object. Doctors in the electronic licence registry
 * (triage.json) carry the addresses of their licence photos (电子证照), served here.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Catalog {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private final HospitalServer server;
    /** The electronic licence registry (triage.json, which Triage reads too). */
    private final JsonArray licences;

    Catalog(HospitalServer server) {
        this.server = server;
        try {
            this.licences = HospitalServer.seed("triage.json").getAsJsonArray("licenses");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register() {
        server.route("GET", "/api/dept", this::departments);
        server.route("GET", "/api/doctor/dept", this::search);
        server.route("GET", "/api/doctor", this::doctors);
        server.route("POST", "/api/collection/doctor", this::focus);
        server.route("GET", "/api/collection/doctor", r -> followed(r, "focusedDoctors"));
        server.route("POST", "/api/friendship", this::addFriend);
        server.route("GET", "/api/friendship", r -> followed(r, "friends"));
        server.route("GET", "/api/info/list", this::newsList);
        server.route("GET", "/api/info/{id}", r -> news(r.params.get("id")));
        server.route("PUT", "/api/info/{id}", this::collectNews);
        server.route("GET", "/news/{id}", this::newsPage);
        server.route("GET", "/api/metadata/multi/{ids}", this::multiMetadata);
        server.route("GET", "/api/metadata/{id}", r -> metadata(r.params.get("id")));
        server.route("GET", "/elicense/{id}/{side}", this::licencePhoto);
    }

    private boolean licensed(String doctorId) {
        for (JsonElement e : licences) {
            if (str(e.getAsJsonObject(), "doctorId").equals(doctorId)) {
                return true;
            }
        }
        return false;
    }

    /** A photo of a licensed doctor's licence card, front.png or back.png: a blank card, as a scan comes. */
    private Object licencePhoto(Request r) throws ApiError {
        if (!licensed(r.params.get("id")) || !r.params.get("side").matches("front\\.png|back\\.png")) {
            throw new ApiError(404, "证照不存在");
        }
        return new HospitalServer.Raw(Records.pageImage(428, 270));
    }

    private JsonArray array(String name) {
        return server.data.getAsJsonArray(name);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The department with this id, at any level, or null. */
    JsonObject department(int id) {
        for (JsonElement e : array("departments")) {
            JsonObject parent = e.getAsJsonObject();
            if (parent.get("id").getAsInt() == id) {
                return parent;
            }
            for (JsonElement c : parent.getAsJsonArray("childs")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private boolean inDepartment(JsonObject doctor, String deptId) {
        return isEmpty(deptId) || deptId.equals(str(doctor, "deptId")) || deptId.equals(str(doctor, "parentDeptId"));
    }

    private boolean offers(JsonObject doctor, String imType) {
        if ("imgtext".equals(imType)) {
            return doctor.get("isImageText").getAsBoolean();
        }
        if ("video".equals(imType)) {
            return doctor.get("isVideo").getAsBoolean();
        }
        return true;
    }

    private JsonObject withCounts(JsonObject dept) {
        JsonObject copy = dept.deepCopy();
        int total = 0;
        int online = 0;
        for (JsonElement e : array("doctors")) {
            JsonObject doctor = e.getAsJsonObject();
            if (inDepartment(doctor, str(dept, "id"))) {
                total++;
                if (doctor.get("isImageText").getAsBoolean() || doctor.get("isVideo").getAsBoolean()) {
                    online++;
                }
            }
        }
        copy.addProperty("totalDoctors", total);
        copy.addProperty("onlineDoctors", online);
        if (copy.has("childs")) {
            JsonArray childs = new JsonArray();
            for (JsonElement c : copy.getAsJsonArray("childs")) {
                childs.add(withCounts(c.getAsJsonObject()));
            }
            copy.add("childs", childs);
        }
        return copy;
    }

    private Object departments(Request r) {
        JsonArray items = new JsonArray();
        String deptId = r.get("dept_id");
        for (JsonElement e : array("departments")) {
            JsonObject parent = e.getAsJsonObject();
            if (isEmpty(deptId) || deptId.equals(str(parent, "id"))) {
                items.add(withCounts(parent));
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    /** A doctor as the app reads it: the schedule turned into dated shifts of the given type. */
    JsonObject doctorInfo(JsonObject doctor, String imType) {
        return doctorInfo(doctor, imType, null, null);
    }

    /**
     * As above, with only the shifts on the given day (yyyy-MM-dd) when it is set, and
     * collectionFlag "1" when the user follows the doctor.
     */
    JsonObject doctorInfo(JsonObject doctor, String imType, String date, JsonObject user) {
        JsonObject info = doctor.deepCopy();
        info.addProperty("collectionFlag", has(user, "focusedDoctors", doctor.get("id")) ? "1" : "0");
        info.remove("schedule");
        info.remove("recommend");
        JsonArray shifts = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (JsonElement e : doctor.getAsJsonArray("schedule")) {
            JsonObject s = e.getAsJsonObject();
            String type = str(s, "imType");
            if (!isEmpty(imType) && !imType.equals(type) || !offers(doctor, type)) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, s.get("day").getAsInt());
            if (!isEmpty(date) && !date.equals(format.format(day.getTime()))) {
                continue;
            }
            JsonObject shift = new JsonObject();
            shift.addProperty("shiftDate", format.format(day.getTime()));
            shift.addProperty("weekDay", WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
            shift.addProperty("amPm", str(s, "amPm"));
            shift.addProperty("remainNums", s.get("remainNums").getAsInt());
            shift.addProperty("isOpen", true);
            shift.addProperty("isStop", false);
            shift.add("shiftType", server.data.getAsJsonObject("shiftTypes").get(type));
            shifts.add(shift);
        }
        info.add("shiftList", shifts);
        if (licensed(str(doctor, "id"))) {
            String photos = server.baseUrl() + "/elicense/" + str(doctor, "id");
            info.addProperty("eLicenseFrontUrl", photos + "/front.png");
            info.addProperty("eLicenseBackUrl", photos + "/back.png");
        }
        return info;
    }

    JsonObject doctor(String id) {
        for (JsonElement e : array("doctors")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String jobTitleName(String id) {
        for (JsonElement e : server.data.getAsJsonObject("metadata").getAsJsonArray("JobTitle")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return id;
    }

    private static boolean contains(JsonObject o, String keyword, String... fields) {
        for (String f : fields) {
            if (str(o, f).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** The user of the request's token, or null when it carries none. */
    private JsonObject userOrNull(Request r) {
        return r.token == null ? null : server.accounts.userOf(r.token);
    }

    /** Whether the user's list of this name holds the value. */
    private static boolean has(JsonObject user, String list, JsonElement value) {
        return user != null && user.has(list) && user.getAsJsonArray(list).contains(value);
    }

    private static JsonArray listOf(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    /** Sort codes of DoctorSortType: "2" best rated first, "3" most consulted first, else by sortNo. */
    private static Comparator<JsonObject> doctorOrder(String sort) {
        if ("2".equals(sort)) {
            return Comparator.comparingDouble((JsonObject d) -> d.get("score").getAsDouble()).reversed();
        }
        if ("3".equals(sort)) {
            return Comparator.comparingInt((JsonObject d) -> d.get("clinicNums").getAsInt()).reversed();
        }
        return Comparator.comparingInt(d -> d.get("sortNo").getAsInt());
    }

    private Object doctors(Request r) throws ApiError {
        String imType = r.get("im_type");
        String date = r.get("start_time");
        JsonObject user = userOrNull(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array("doctors")) {
            JsonObject doctor = e.getAsJsonObject();
            if ("true".equals(r.get("home_page")) && !doctor.get("recommend").getAsBoolean()) {
                continue;
            }
            if (!isEmpty(r.get("doctor_id")) && !r.get("doctor_id").equals(str(doctor, "id"))) {
                continue;
            }
            if (!inDepartment(doctor, r.get("dept_id")) || !offers(doctor, imType)) {
                continue;
            }
            if (!isEmpty(r.get("job_title_id")) && !jobTitleName(r.get("job_title_id")).equals(str(doctor, "jobTitle"))) {
                continue;
            }
            if (!isEmpty(r.get("keyword")) && !contains(doctor, r.get("keyword"), "name", "goodAt", "deptName")) {
                continue;
            }
            if (!isEmpty(r.get("disease_keyword")) && !contains(doctor, r.get("disease_keyword"), "goodAt")) {
                continue;
            }
            JsonObject info = doctorInfo(doctor, imType, date, user);
            if (!isEmpty(date) && info.getAsJsonArray("shiftList").size() == 0) {
                continue;
            }
            found.add(info);
        }
        found.sort(doctorOrder(r.get("sort")));
        if (!isEmpty(r.get("doctor_id")) && found.isEmpty()) {
            throw new ApiError(404, "医生不存在");
        }
        JsonObject result = page(found, r);
        if (!isEmpty(r.get("dept_id"))) {
            JsonObject dept = department(Integer.parseInt(r.get("dept_id")));
            if (dept != null) {
                result.add("dept", withCounts(dept));
            }
        }
        return result;
    }

    /** One page of items: {items, currentPage, totalPages, totalRecords}. */
    static JsonObject page(List<JsonObject> all, Request r) {
        int limit = parse(r.get("limit"), 0);
        if (limit <= 0) {
            limit = 10;
        }
        int page = Math.max(1, parse(r.get("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("currentPage", page);
        result.addProperty("totalPages", Math.max(1, (all.size() + limit - 1) / limit));
        result.addProperty("totalRecords", all.size());
        return result;
    }

    static int parse(String s, int fallback) {
        try {
            return isEmpty(s) ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Object search(Request r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword");
        JsonArray depts = new JsonArray();
        for (JsonElement e : array("departments")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("childs")) {
                JsonObject child = c.getAsJsonObject();
                if (!keyword.isEmpty() && str(child, "name").contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(child, "id"));
                    item.addProperty("code", str(child, "id"));
                    item.addProperty("name", str(child, "name"));
                    depts.add(item);
                }
            }
        }
        JsonArray doctors = new JsonArray();
        for (JsonElement e : array("doctors")) {
            JsonObject doctor = e.getAsJsonObject();
            if (!keyword.isEmpty() && contains(doctor, keyword, "name", "goodAt")) {
                doctors.add(doctorInfo(doctor, null));
            }
        }
        JsonObject result = new JsonObject();
        result.add("depts", depts);
        result.add("doctors", doctors);
        return result;
    }

    /** Follows (collectionFlag "1") or unfollows ("0") a doctor. */
    private Object focus(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject doctor = doctor(str(r.body, "doctorId"));
        if (doctor == null) {
            throw new ApiError(404, "医生不存在");
        }
        JsonArray focused = listOf(user, "focusedDoctors");
        focused.remove(doctor.get("id"));
        if ("1".equals(str(r.body, "collectionFlag"))) {
            focused.add(doctor.get("id"));
        }
        return r.body;
    }

    /** Adds a doctor to the user's doctors (我的医生), as a scanned doctor card does. */
    private Object addFriend(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject doctor = doctor(str(r.body, "doctor_id"));
        if (doctor == null) {
            throw new ApiError(404, "医生不存在");
        }
        JsonArray friends = listOf(user, "friends");
        if (!friends.contains(doctor.get("id"))) {
            friends.add(doctor.get("id"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("doctorId", str(doctor, "id"));
        result.addProperty("collectionFlag", "1");
        return result;
    }

    /** One page of the doctors in one of the user's lists, the latest added first. */
    private Object followed(Request r, String list) throws ApiError {
        JsonObject user = server.requireUser(r);
        List<JsonObject> found = new ArrayList<>();
        JsonArray ids = listOf(user, list);
        for (int i = ids.size() - 1; i >= 0; i--) {
            found.add(doctorInfo(doctor(ids.get(i).getAsString()), null, null, user));
        }
        return page(found, r);
    }

    private Object newsList(Request r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        JsonObject user = "1".equals(r.get("collect")) ? server.requireUser(r) : null;
        for (JsonElement e : array("news")) {
            JsonObject news = e.getAsJsonObject();
            if ("1".equals(r.get("home")) && !news.get("home").getAsBoolean()) {
                continue;
            }
            if (!isEmpty(r.get("type")) && !r.get("type").equals(str(news, "type"))) {
                continue;
            }
            if (!isEmpty(r.get("keyword")) && !contains(news, r.get("keyword"), "title", "content")) {
                continue;
            }
            if (user != null && !(user.has("collectedNews") && user.getAsJsonArray("collectedNews").contains(news.get("id")))) {
                continue;
            }
            found.add(newsInfo(news));
        }
        return page(found, r);
    }

    /** A news item as the app reads it; its page is served by this server. */
    private JsonObject newsInfo(JsonObject news) {
        JsonObject item = news.deepCopy();
        item.remove("home");
        if (isEmpty(str(item, "referenceUrl"))) {
            item.addProperty("referenceUrl", server.baseUrl() + "/news/" + str(news, "id"));
        }
        return item;
    }

    private JsonObject newsItem(String id) throws ApiError {
        for (JsonElement e : array("news")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "资讯不存在");
    }

    private Object news(String id) throws ApiError {
        return newsInfo(newsItem(id));
    }

    /** Collects the news item, or drops it from the collection when it is there; "1" or "0". */
    private Object collectNews(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject news = newsItem(r.params.get("id"));
        JsonArray collected = listOf(user, "collectedNews");
        boolean collect = !collected.contains(news.get("id"));
        if (collect) {
            collected.add(news.get("id"));
        } else {
            collected.remove(news.get("id"));
        }
        news.addProperty("likeCount", news.get("likeCount").getAsInt() + (collect ? 1 : -1));
        return collect ? "1" : "0";
    }

    /**
     * The page of a news item (NewsDetailActivity opens it with ?sign=<token>). Its collect button
     * sends PUT /api/info/{id} with that token, then opens jscall://update_collect?id=<id>, which
     * the app turns into an UpdateCollectEvent.
     */
    private Object newsPage(Request r) throws ApiError {
        JsonObject news = newsItem(r.params.get("id"));
        String id = str(news, "id");
        JsonObject user = r.query.containsKey("sign") ? server.accounts.userOf(r.query.get("sign")) : null;
        String label = has(user, "collectedNews", news.get("id")) ? "取消收藏" : "收藏";
        String body = "mp_url".equals(str(news, "contentType")) ? "" : str(news, "content");
        return new HospitalServer.Page("<html><head><meta charset=\"utf-8\"><title>" + str(news, "title") + "</title></head><body>"
                + "<h3>" + str(news, "title") + "</h3><p>" + str(news, "deptName") + " " + str(news, "creationTime") + "</p>"
                + body
                + "<button id=\"collect\" onclick=\"collect()\">" + label + "</button>"
                + "<script>function collect(){var sign=new URLSearchParams(location.search).get('sign');"
                + "fetch('/api/info/" + id + "',{method:'PUT',headers:{'Authorization':'Bearer '+sign}})"
                + ".then(function(){location.href='jscall://update_collect?id=" + id + "';});}</script>"
                + "</body></html>");
    }

    private JsonElement metadata(String typeId) throws ApiError {
        JsonElement list = server.data.getAsJsonObject("metadata").get(typeId);
        if (list == null) {
            throw new ApiError(404, "没有该类型: " + typeId);
        }
        return list;
    }

    private Object multiMetadata(Request r) throws ApiError {
        JsonArray result = new JsonArray();
        for (String typeId : r.params.get("ids").split(",")) {
            JsonObject item = new JsonObject();
            item.addProperty("typeId", typeId);
            item.add("metadatas", metadata(typeId));
            result.add(item);
        }
        return result;
    }
}
