/*
 * Part of the stand-in hospital server (see HospitalServer): real-name identity checks (实名认证 /
 * 人脸认证), with a stand-in for the identity vendor's verdict.
 *
 * POST /api/face/certify opens a check of a name and ID number, for the signed-in user or, with
 * patientId, for one of the user's patients, and answers its certifyId and the address of the
 * vendor's page. GET /api/face/certify?certifyId= answers the check's result: a passed check
 * certifies the user or the patient; one that has not passed is refused. The face itself is taken
 * by the vendor, which can't be had here: no check passes unless a test's own call to
 * passNextCheckOf says the person shows their face.
 */
package hospital;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Identity {
    private final HospitalServer server;
    private final Map<String, JsonObject> checks = new HashMap<>();
    /** ID numbers whose next check passes. */
    private final Set<String> passing = new HashSet<>();

    Identity(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/api/face/certify", this::open);
        server.route("GET", "/api/face/certify", this::result);
        server.route("GET", "/face/{id}", r -> new HospitalServer.Page("<p>人脸认证</p>"));
    }

    /** This part of a running server. */
    public static Identity of(HospitalServer server) {
        return server.identity;
    }

    /** Test-only hook, the person's side: the next check of this ID number passes. */
    public void passNextCheckOf(String idNo) {
        synchronized (server) {
            passing.add(idNo.toUpperCase());
        }
    }

    private Object open(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        String name = r.get("certName");
        String idNo = r.get("certNo");
        if (Catalog.isEmpty(name) || Catalog.isEmpty(idNo)) {
            throw new ApiError(400, "请先完善姓名和身份证号");
        }
        String patientId = r.get("patientId");
        if (!Catalog.isEmpty(patientId)) {
            Patients.patient(user, patientId);
        }
        JsonObject check = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        check.add("user", user.get("id"));
        check.addProperty("patientId", patientId);
        check.addProperty("passed", passing.remove(idNo.toUpperCase()));
        checks.put(id, check);

        JsonObject info = new JsonObject();
        info.addProperty("certifyId", id);
        info.addProperty("certifyUrl", server.baseUrl() + "/face/" + id);
        return info;
    }

    private Object result(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject check = checks.get(r.get("certifyId"));
        if (check == null || !check.get("user").equals(user.get("id"))) {
            throw new ApiError(404, "认证记录不存在");
        }
        if (!check.get("passed").getAsBoolean()) {
            throw new ApiError(400, "人脸认证未通过");
        }
        String patientId = Catalog.str(check, "patientId");
        (Catalog.isEmpty(patientId) ? user : Patients.patient(user, patientId)).addProperty("isCertified", true);
        return "1";
    }
}
