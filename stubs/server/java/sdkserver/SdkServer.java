// Stand-in for the SDK's servers (api, translation and event hosts): a loopback JDK HttpServer
// for tests and the launcher, and the OkHttp rewrite that sends the app's requests to it; not the
// vendor's code.
package sdkserver;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.mc.sdk.http.model.RequestHandler;
import com.mc.sdk.http.server.ReleaseServer;
import com.mc.sdk.param.McParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for the three hosts arrive as http://127.0.0.1:port/host/path, so the host is the first
 * path segment.
 */
public final class SdkServer {

    public static final String API_HOST = "api.sdkhost.example";
    public static final String TRAN_HOST = "wap.sdkhost.example";
    public static final String EVENT_HOST = "receiver.sdkhost.example";
    private static final List<String> HOSTS = Arrays.asList(API_HOST, TRAN_HOST, EVENT_HOST);

    private final SdkServices mServices = new SdkServices();
    private final List<String> mEvents = new ArrayList<>();
    private HttpServer mHttpServer;
    private int mPort;

    /** Starts a server and points the app's http settings (as McApplication makes them) at it. */
    public static SdkServer install(Application app) {
        SdkServer server = new SdkServer().start();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("LANGUAGE", McParams.phoneLanguage);
        EasyConfig.with(server.client())
                .setLogEnabled(McParams.httpLogEnable || McParams.allLogEnable)
                .setServer(new ReleaseServer())
                .setHandler(new RequestHandler(app))
                .setInterceptor((httpRequest, httpParams, httpHeaders) ->
                        httpHeaders.put("timestamp", String.valueOf(System.currentTimeMillis())))
                .setRetryCount(1)
                .setHeaders(headers)
                .into();
        return server;
    }

    public SdkServer start() {
        try {
            mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mHttpServer.createContext("/", this::handle);
        mHttpServer.start();
        mPort = mHttpServer.getAddress().getPort();
        return this;
    }

    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mHttpServer = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mPort;
    }

    /** Rewrites https://host/path for the three hosts to url()/host/path; other requests pass. */
    public Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl from = request.url();
            if (!HOSTS.contains(from.host())) {
                return chain.proceed(request);
            }
            String query = from.encodedQuery() == null ? "" : "?" + from.encodedQuery();
            HttpUrl to = HttpUrl.get(url() + "/" + from.host() + from.encodedPath() + query);
            return chain.proceed(request.newBuilder().url(to).build());
        };
    }

    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(interceptor()).build();
    }

    /** Names of the events (and heartbeats) the event host received, oldest first. */
    public List<String> events() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    /** The api host's service names in the order they were called. */
    public List<String> services() {
        synchronized (mServices) {
            return new ArrayList<>(mServices.services);
        }
    }

    /** Roles stored by sdk.game.entergame, one per server and role id. */
    public List<Map<String, String>> roles() {
        synchronized (mServices) {
            return new ArrayList<>(mServices.roles);
        }
    }

    /** The code last "mailed" to this email and not yet used, or null. */
    public String lastCode(String email) {
        return mServices.lastCode(email);
    }

    /** Makes sdk.info.versionUpdate offer url to every game version below versionCode. */
    public void setLatestVersion(long versionCode, String url) {
        synchronized (mServices) {
            mServices.latestVersion = versionCode;
            mServices.updateUrl = url;
        }
    }

    /**
     * Sets one of sdk.game.initsdk's values: work_url, fbmsg, fbfans, email, fb_isopen, enableHeartReport.
     */
    public void setSetting(String key, String value) {
        synchronized (mServices) {
            mServices.settings.put(key, value);
        }
    }

    /** Adds an account with a login name and password; returns its uid. */
    public String createAccount(String userName, String password) {
        return mServices.createAccount(userName, password);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = path.length() > 1 ? path.substring(1).split("/")[0] : "";
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            if (API_HOST.equals(host)) {
                Map<String, String> form = parseForm(body);
                reply = mServices.answer(form.get("clientid"), form.get("service"), form.get("data")).toString();
            } else if (TRAN_HOST.equals(host)) {
                reply = translate(parseForm(body).get("data")).toString();
            } else if (EVENT_HOST.equals(host)) {
                reply = event(body).toString();
            } else {
                status = 404;
                reply = SdkServices.reply("0", "unknown host " + host, null).toString();
            }
        } catch (JSONException e) {
            status = 500;
            reply = "{}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The stand-in "translation" marks the text with its target language: "[fr] hello". */
    private static JSONObject translate(String data) throws JSONException {
        JSONObject in;
        try {
            in = new JSONObject(data == null ? "" : data);
        } catch (JSONException e) {
            return SdkServices.reply("0", "data is not JSON", null);
        }
        String text = in.optString("text");
        if (text.isEmpty()) {
            return SdkServices.reply("0", "text is required", "");
        }
        return SdkServices.reply("1", "ok", "[" + in.optString("targetLanguage", "en") + "] " + text);
    }

    private JSONObject event(String body) throws JSONException {
        String name;
        try {
            name = new JSONObject(body).optString("#event_name");
        } catch (JSONException e) {
            name = "";
        }
        if (name.isEmpty()) {
            return SdkServices.reply("0", "no #event_name", null);
        }
        synchronized (mEvents) {
            mEvents.add(name);
        }
        return SdkServices.reply("1", "ok", null);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

}
