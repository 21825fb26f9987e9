/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in patient's
 * reservations (consultations booked with a doctor).
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hospital.HospitalServer.Request;

public class Reservations {
    private final HospitalServer server;

    Reservations(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/api/reservation/notfinish", this::unfinished);
    }

    private JsonArray of(JsonObject user) {
        if (!user.has("reservations")) {
            user.add("reservations", new JsonArray());
        }
        return user.getAsJsonArray("reservations");
    }

    private Object unfinished(Request r) throws HospitalServer.ApiError {
        JsonArray result = new JsonArray();
        for (JsonElement e : of(server.requireUser(r))) {
            if (!e.getAsJsonObject().get("isFinished").getAsBoolean()) {
                result.add(e);
            }
        }
        return result;
    }
}
