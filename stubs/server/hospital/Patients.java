/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in user's patients (就诊人)
 * and delivery addresses.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Patients {
    private final HospitalServer server;
    private int nextId = 1;

    Patients(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/api/patient", r -> of(server.requireUser(r)));
        server.route("POST", "/api/patient", this::create);
        server.route("PUT", "/api/patient/{id}", this::setDefault);
        server.route("DELETE", "/api/patient/{id}", this::delete);
    }

    static JsonArray of(JsonObject user) {
        if (!user.has("patients")) {
            user.add("patients", new JsonArray());
        }
        return user.getAsJsonArray("patients");
    }

    /** The user's patient with this id; 404 when there is none. */
    static JsonObject patient(JsonObject user, String id) throws ApiError {
        for (JsonElement e : of(user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "就诊人不存在");
    }

    private Object create(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        String name = r.get("name");
        String idNo = r.get("idNo");
        if (Catalog.isEmpty(name)) {
            throw new ApiError(400, "请输入姓名");
        }
        if (Catalog.isEmpty(idNo)) {
            throw new ApiError(400, "请输入证件号");
        }
        for (JsonElement e : of(user)) {
            if (idNo.equals(Catalog.str(e.getAsJsonObject(), "idNo"))) {
                throw new ApiError(400, "该就诊人已添加");
            }
        }
        JsonObject patient = new JsonObject();
        patient.addProperty("id", nextId++);
        patient.addProperty("name", name);
        patient.addProperty("idNo", idNo);
        patient.add("idType", r.body.get("idType"));
        patient.addProperty("cardNo", r.get("cardNo"));
        patient.addProperty("phoneNumber", r.get("phoneNumber"));
        patient.addProperty("sex", idNo.length() == 18 ? ((idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女") : "");
        patient.addProperty("isCertified", true);
        patient.addProperty("isDefault", of(user).size() == 0);
        of(user).add(patient);
        return patient;
    }

    private Object setDefault(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject chosen = patient(user, r.params.get("id"));
        for (JsonElement e : of(user)) {
            e.getAsJsonObject().addProperty("isDefault", e == chosen);
        }
        return "";
    }

    private Object delete(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject patient = patient(user, r.params.get("id"));
        of(user).remove(patient);
        if (patient.get("isDefault").getAsBoolean() && of(user).size() > 0) {
            of(user).get(0).getAsJsonObject().addProperty("isDefault", true);
        }
        return "";
    }
}
