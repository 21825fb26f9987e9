/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in user's notifications.
 * Registering leaves a welcome notice; other parts add notices through notify().
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Messages {
    private final HospitalServer server;
    private long nextId = 1;

    Messages(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/api/notification", this::list);
        server.route("POST", "/api/notification", this::markRead);
    }

    private static JsonArray of(JsonObject user) {
        if (!user.has("messages")) {
            user.add("messages", new JsonArray());
        }
        return user.getAsJsonArray("messages");
    }

    /** Adds a notice to the user's list, newest first. */
    void notify(JsonObject user, String title, String content, String entityType, String entityId) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.addProperty("entityId", entityId);
        message.addProperty("entityType", entityType);
        message.addProperty("isRead", false);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("creationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        message.addProperty("notifyType", "");
        message.addProperty("iconUrl", "");
        JsonArray messages = of(user);
        JsonArray reordered = new JsonArray();
        reordered.add(message);
        reordered.addAll(messages);
        user.add("messages", reordered);
    }

    private Object list(Request r) throws ApiError {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : of(server.requireUser(r))) {
            all.add(e.getAsJsonObject());
        }
        return Catalog.page(all, r);
    }

    private Object markRead(Request r) throws ApiError {
        List<String> ids = Arrays.asList(String.valueOf(r.get("ids")).split(","));
        for (JsonElement e : of(server.requireUser(r))) {
            JsonObject message = e.getAsJsonObject();
            if (ids.contains(message.get("id").getAsString())) {
                message.addProperty("isRead", true);
            }
        }
        return "";
    }
}
