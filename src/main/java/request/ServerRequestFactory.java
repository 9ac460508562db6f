package request;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavo.lib.App;

import java.util.LinkedHashMap;
import java.util.Map;

/** The request of a server config: which server (ip or country code) and which app asks. */
public final class ServerRequestFactory {

    public static String create(Context context, String server) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("server", server);
        request.put("package", context.getPackageName());
        request.put("version", App.appVersion);
        return new Gson().toJson(request);
    }
}
