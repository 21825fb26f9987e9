/*
 * Part of the stand-in hospital server (see HospitalServer): uploaded pictures and recordings.
 * POST /api/common/upload takes one multipart part named "file" and answers the address where
 * the file is served.
 */
package hospital;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Files {
    private final HospitalServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    Files(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/api/common/upload", this::upload);
        server.route("GET", "/files/{name}", r -> {
            byte[] content = files.get(r.params.get("name"));
            if (content == null) {
                throw new ApiError(404, "文件不存在");
            }
            return new HospitalServer.Raw(content);
        });
    }

    /** The stored content of an uploaded file, by the last part of its address; null if none. */
    public synchronized byte[] content(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private Object upload(Request r) throws ApiError {
        Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(r.rawBody);
        if (!m.find()) {
            throw new ApiError(400, "没有上传文件");
        }
        String fileName = m.group(1);
        int start = r.rawBody.indexOf("\r\n\r\n", m.end()) + 4;
        int end = r.rawBody.indexOf("\r\n--", start);
        byte[] content = r.rawBody.substring(start, end < 0 ? r.rawBody.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = (files.size() + 1) + ext;
        files.put(name, content);
        return server.baseUrl() + "/files/" + name;
    }
}
