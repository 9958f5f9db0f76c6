package app.com.ldh;

import android.util.Base64;

import com.google.gson.*;
import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

/*替身：商城网关。cryptonym发新sign；version对发过的sign答-Dgateway.version、status，GET给出-Dgateway.apk*/
public class Gateway extends Dispatcher {
    private final List<String> signs = new ArrayList<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        File apk = new File(System.getProperty("gateway.apk", "app.apk"));
        if (request.getMethod().equals("GET")) {
            try {
                return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(apk.toPath())));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(404);
            }
        }
        Map<String, JsonObject> form = form(request);
        String call = form.get("Request").get("RGuid").getAsString();
        JsonObject data = new JsonObject(), body = new JsonObject();
        body.addProperty("status", "200");
        body.add("data", data);
        if (call.equals(Api.cryptonym)) {
            signs.add(UUID.randomUUID().toString());
            data.addProperty("sign", signs.get(signs.size() - 1));
            data.addProperty("user_id", "" + signs.size());
        } else if (call.equals(Api.version) && signs.contains(form.get("Head").get("Certification").getAsString())) {
            data.addProperty("version", System.getProperty("gateway.version", "1"));
            data.addProperty("version_status", System.getProperty("gateway.status", "0"));
            data.addProperty("version_url", "http://" + request.getHeader("Host") + "/" + apk.getName());
        } else {
            body.addProperty("status", "404");
        }
        return new MockResponse().setBody(body.toString());
    }

    public static Map<String, JsonObject> form(RecordedRequest request) {
        Map<String, JsonObject> form = new HashMap<>();
        for (String field : request.getBody().readUtf8().split("&")) {
            String[] pair = field.split("=");
            form.put(pair[0], json(URLDecoder.decode(pair[1], StandardCharsets.UTF_8)));
        }
        return form;
    }

    public static JsonObject json(String base64) {
        return JsonParser.parseString(new String(Base64.decode(base64, Base64.DEFAULT))).getAsJsonObject();
    }
}
