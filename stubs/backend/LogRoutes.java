/*
 * Part of the app backend's stand-in (see AppBackend): the user's log upload of
 * com.gj.basemodule.utils.LogUploadUtils through com.gj.basemodule.network.StatReporter
 * (multipart "file" with "type" and an optional "content"). The uploaded zip is kept and served at
 * /static/userInfo/<uid or session>/<file name>.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class LogRoutes {
    static final String UPLOAD_USER_INFO = "/app/uploadUserInfo";

    private LogRoutes() {
    }

    static void register(AppBackend backend) {
        backend.route(UPLOAD_USER_INFO, call -> {
            AppBackend.Upload file = call.files.get("file");
            String content = call.params.get("content");
            if (file == null && (content == null || content.isEmpty())) {
                throw new AppBackend.Failure(1, "没有上报内容");
            }
            AppBackend.Session session = call.session != null ? call.session : backend.newSession(call);
            String owner = session.uid != null ? session.uid : session.id;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", call.params.get("type"));
            if (file != null) {
                String path = "/static/userInfo/" + owner + "/" + file.filename;
                data.put("url", backend.putFile(path, file.contentType, file.bytes));
                data.put("size", file.bytes.length);
            }
            session.reports.put(call.path, String.valueOf(data));
            return data;
        });
    }
}
