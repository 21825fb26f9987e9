/*
 * Part of the stand-in hospital server (see HospitalServer): smart triage (智能导诊): body parts,
 * symptoms, questions and matching departments. Also the doctors' electronic licences (电子证照)
 * that a scanned licence code names.
 * Seeded from triage.json: per gender ("1" 男, "0" 女, "3" 儿童) the body parts, each part's
 * symptoms, each symptom's questions and the departments it points to; and the licences.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Triage {
    private final HospitalServer server;
    private final JsonObject seed;

    Triage(HospitalServer server) {
        this.server = server;
        try {
            seed = HospitalServer.seed("triage.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register() {
        server.route("GET", "/api/zndz/{gender}/parts", this::parts);
        server.route("GET", "/api/zndz/{gender}/part/{part_id}/symptom", this::symptoms);
        server.route("GET", "/api/zndz/{gender}/symptom/{symptom_id}/questions", this::questions);
        server.route("GET", "/api/zndz/{gender}/symptom/{symptom_id}/dept", this::departments);
        server.route("GET", "/api/doctor/profile/elicense/analysis", this::analyseLicence);
    }

    /** The parts of one gender; 400 for a gender the body map doesn't have. */
    private JsonArray partsOf(String gender) throws ApiError {
        JsonObject body = seed.getAsJsonObject("genders").getAsJsonObject(gender);
        if (body == null) {
            throw new ApiError(400, "性别参数不正确");
        }
        return body.getAsJsonArray("parts");
    }

    private JsonObject part(String gender, String partId) throws ApiError {
        for (JsonElement e : partsOf(gender)) {
            if (Catalog.str(e.getAsJsonObject(), "id").equals(partId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "部位不存在");
    }

    /** A symptom of this gender's body, with the id of the part it lies in; 404 when none. */
    private JsonObject symptom(String gender, String symptomId) throws ApiError {
        for (JsonElement p : partsOf(gender)) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("symptoms")) {
                if (Catalog.str(s.getAsJsonObject(), "id").equals(symptomId)) {
                    JsonObject found = s.getAsJsonObject().deepCopy();
                    found.addProperty("part_id", Catalog.str(p.getAsJsonObject(), "id"));
                    return found;
                }
            }
        }
        throw new ApiError(404, "症状不存在");
    }

    private Object parts(Request r) throws ApiError {
        JsonArray result = new JsonArray();
        for (JsonElement e : partsOf(r.params.get("gender"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Catalog.str(e.getAsJsonObject(), "id"));
            item.addProperty("name", Catalog.str(e.getAsJsonObject(), "name"));
            result.add(item);
        }
        return result;
    }

    /** ZndzSymptomInfo: question is the number of questions the symptom asks (0: none). */
    private Object symptoms(Request r) throws ApiError {
        JsonObject part = part(r.params.get("gender"), r.params.get("part_id"));
        JsonArray result = new JsonArray();
        for (JsonElement e : part.getAsJsonArray("symptoms")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", s.get("id").getAsInt());
            item.addProperty("name", Catalog.str(s, "name"));
            item.addProperty("part_id", Catalog.str(part, "id"));
            item.addProperty("question", s.getAsJsonArray("questions").size());
            result.add(item);
        }
        return result;
    }

    private Object questions(Request r) throws ApiError {
        JsonObject symptom = symptom(r.params.get("gender"), r.params.get("symptom_id"));
        JsonArray result = new JsonArray();
        for (JsonElement e : symptom.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            for (JsonElement o : question.getAsJsonArray("options")) {
                o.getAsJsonObject().addProperty("isSelected", false);
            }
            result.add(question);
        }
        return result;
    }

    /**
     * The departments the symptom points to, as one "match" group. A department is open when one
     * of its doctors still has places on a shift, and fast when one of them takes picture-and-text
     * consultations.
     */
    private Object departments(Request r) throws ApiError {
        JsonObject symptom = symptom(r.params.get("gender"), r.params.get("symptom_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : symptom.getAsJsonArray("depts")) {
            JsonObject dept = server.catalog.department(e.getAsInt());
            if (dept == null) {
                continue;
            }
            boolean open = false;
            boolean fast = false;
            for (JsonElement d : server.data.getAsJsonArray("doctors")) {
                JsonObject doctor = d.getAsJsonObject();
                if (!Catalog.str(doctor, "deptId").equals(Catalog.str(dept, "id"))) {
                    continue;
                }
                for (JsonElement s : doctor.getAsJsonArray("schedule")) {
                    open |= s.getAsJsonObject().get("remainNums").getAsInt() > 0;
                }
                fast |= doctor.get("isImageText").getAsBoolean();
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Catalog.str(dept, "id"));
            item.addProperty("name", Catalog.str(dept, "name"));
            item.addProperty("isOpen", open);
            item.addProperty("isFast", fast);
            list.add(item);
        }
        JsonObject match = new JsonObject();
        match.addProperty("type", "match");
        match.add("list", list);
        JsonArray result = new JsonArray();
        result.add(match);
        return result;
    }

    /** ELicenseInfo of the licence whose code was scanned; name, title and field from the doctor. */
    private Object analyseLicence(Request r) throws ApiError {
        String code = r.get("qrcode");
        if (Catalog.isEmpty(code)) {
            throw new ApiError(400, "二维码内容为空");
        }
        for (JsonElement e : seed.getAsJsonArray("licenses")) {
            JsonObject licence = e.getAsJsonObject();
            if (!code.equals(Catalog.str(licence, "licenseQRCode"))) {
                continue;
            }
            JsonObject doctor = server.catalog.doctor(Catalog.str(licence, "doctorId"));
            JsonObject data = new JsonObject();
            data.addProperty("name", Catalog.str(doctor, "name"));
            data.addProperty("sex", Catalog.str(doctor, "sex"));
            data.addProperty("title", Catalog.str(doctor, "jobTitle"));
            data.addProperty("specialty", Catalog.str(doctor, "goodAt"));
            for (String field : new String[]{"birth", "idno", "phone", "address", "position", "gmpRange", "hospital", "signDate", "signOrgans"}) {
                data.addProperty(field, Catalog.str(licence, field));
            }
            JsonObject info = new JsonObject();
            info.addProperty("checkStatus", "1");
            info.addProperty("checkExplanation", "");
            info.addProperty("licenseNo", Catalog.str(licence, "licenseNo"));
            info.addProperty("licenseCardNo", Catalog.str(licence, "licenseCardNo"));
            info.addProperty("licenseQRCode", code);
            info.addProperty("licenseQRCodeImg", "");
            info.addProperty("licenseFrontUrl", "");
            info.addProperty("licenseBackUrl", "");
            info.add("licenseData", data);
            return info;
        }
        throw new ApiError(404, "无法识别的电子证照");
    }
}
