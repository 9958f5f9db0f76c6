/*
 * Robolectric tests that run the app's screens, update check and download service against a
 * MockWebServer. Plain-HTTP requests reach that server through the proxy system properties, so the
 * app's own Api URLs are used unchanged and replies are served in the order they are queued. The
 * network work runs on OkHttp's threads, so tests poll with waitFor, which also drains the main
 * looper where the callbacks land.
 */
package app.com.ldh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;

import com.google.gson.*;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import app.com.ldh.activity.*;
import app.com.ldh.comm.UpdateManager;
import app.com.ldh.service.DownloadService;
import app.com.ldh.utils.SPUtils;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void proxy() {
        // Set before every test, because the rule starts the server anew for each test and its
        // port can differ.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    /**
     * Queues one reply shaped like BaseBean JSON; data is inserted raw, so it can be an object or
     * null.
     */
    private void answer(String status, String data) {
        server.enqueue(new MockResponse().setBody("{\"status\":\"" + status + "\",\"data\":" + data + "}"));
    }

    private void answerVersion(String version, String status) {
        // The version_url ends in ldh.apk and goes through the proxy too, so a later download is
        // served by this server and saved as ldh.apk.
        answer("200", "{\"version\":\"" + version + "\",\"version_status\":\"" + status + "\",\"version_url\":\"" + Api.html5 + "ldh.apk\"}");
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 250 times, 20 ms apart, for about 5 seconds in all, running due main-looper
        // tasks each round, then fails if the condition is still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /*UpdateManager每收到一次版本信息记一条日志*/
    private static void waitForVersions(int count) throws Exception {
        waitFor(() -> ShadowLog.getLogsForTag("--------------------").size() == count);
    }

    private void assertOpensWeb(Activity start) {
        // getNextStartedActivity consumes the intent, so each call checks one launch.
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstLaunchStoresSignAndOpensWeb() throws Exception {
        answer("200", "{\"sign\":\"S1\",\"user_id\":\"U1\"}");
        Activity start = open(StartActivity.class);
        waitFor(start::isFinishing);
        assertOpensWeb(start);
        assertEquals("S1", SPUtils.get(app, "sign"));
        assertEquals("U1", SPUtils.get(app, "user_id"));
        // takeRequest gives the first queued request; Gateway.form URL-decodes each form field and
        // parses its Base64 JSON.
        Map<String, JsonObject> form = Gateway.form(server.takeRequest());
        assertEquals(Api.cryptonym, form.get("Request").get("RGuid").getAsString());
        assertEquals(Set.of("Version", "CertType", "Certification", "UserId", "DeviceToken", "Plat", "OSInformation", "Channel"),
                form.get("Head").keySet());
    }

    @Test
    public void returningLaunchOpensWebAfterSplash() {
        // With a sign already saved, the web screen is expected to open within setup itself, with
        // no waitFor and no request sent.
        SPUtils.put(app, "sign", "S1");
        Activity start = open(StartActivity.class);
        assertOpensWeb(start);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void offlineOrFailingGatewayToastsErrornetwork() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The first launch sees no active network. The second and third, with the network
        // restored, get a status-500 body and then an HTTP 502. So three error toasts but only two
        // requests are expected, and no sign is stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(StartActivity.class);
        shadowOf(cm).setActiveNetworkInfo(network);
        answer("500", "null");
        server.enqueue(new MockResponse().setResponseCode(502));
        open(StartActivity.class);
        open(StartActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(app.getString(R.string.errornetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        assertFalse(SPUtils.contains(app, "sign"));
    }

    @Test
    public void webScreenShowsShopSite() {
        Activity activity = open(WebActivity.class);
        WebView web = activity.findViewById(R.id.web_go);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith(Api.html5 + "?t="));
        // Calls the clients the activity registered, as WebView would: progress 100 must hide
        // web_pb, a followed link must load in the same view, and a load error must toast.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.web_pb).getVisibility());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, Api.html5 + "goods"));
        assertEquals(Api.html5 + "goods", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", Api.html5);
        assertEquals(app.getString(R.string.errornetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenShowsActivityMain() {
        View content = open(MainActivity.class).findViewById(android.R.id.content);
        // innerText joins all text under the content view, so the layout must show only the app
        // name.
        assertEquals(app.getString(R.string.app_name), shadowOf(content).innerText());
    }

    @Test
    public void updateCheckOffersNewerVersion() throws Exception {
        // The three replies are used in order: version 2 with status 0 must give a closable
        // dialog, version 1 none, and version 2 with status 1 a dialog Back cannot close.
        SPUtils.put(app, "sign", "S1");
        answerVersion("2", "0");
        answerVersion("1", "0");
        answerVersion("2", "1");
        Activity web = open(WebActivity.class);
        // Advances the main-looper clock 2 s so that any delayed start of the update check can
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForVersions(1);
        Map<String, JsonObject> form = Gateway.form(server.takeRequest());
        assertEquals(Api.version, form.get("Request").get("RGuid").getAsString());
        // Content is itself Base64 JSON inside the decoded Request, so it is decoded a second
        // time.
        assertEquals(JsonParser.parseString("{\"version_client\":\"2\",\"version_type\":\"2\",\"version_name\":\"ldh\"}"),
                Gateway.json(form.get("Request").get("Content").getAsString()));
        assertEquals("S1", form.get("Head").get("Certification").getAsString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.newversion, "2"), ((TextView) dialog.findViewById(R.id.update_text)).getText().toString());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        //不比当前新：不弹窗；强制更新：不能关闭
        new UpdateManager(web, false).checkUpdate();
        waitForVersions(2);
        // Still one shown dialog, since the version 1 reply must not open another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        new UpdateManager(web, false).checkUpdate();
        waitForVersions(3);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateButtonDownloadsAndOpensInstaller() throws Exception {
        // Served in order: the version reply, the APK body for the first download, then a 404 for
        // the second service.
        answerVersion("2", "0");
        server.enqueue(new MockResponse().setBody("APK"));
        server.enqueue(new MockResponse().setResponseCode(404));
        new UpdateManager(open(MainActivity.class), false).checkUpdate();
        waitForVersions(1);
        //系统的角色：登记服务的binder，把启动它的intent交给它
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Robolectric only records started services, so the test hands the recorded intent to
        // onStartCommand itself.
        Intent intent = shadowOf(app).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The name comes from the last path segment of the version_url queued by answerVersion.
        File file = new File(AppConfig.DEFAULT_SAVEPATH, "ldh.apk");
        assertEquals("APK", new String(Files.readAllBytes(file.toPath())));
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
        // The notification title comes from the intent's title extra that the update flow put
        // there.
        assertEquals("Sample Shop", shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0)).getContentTitle());
        //下载失败：不打开安装
        DownloadService failing = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        ((DownloadService.DownloadBinder) failing.onBind(intent)).start();
        waitFor(() -> shadowOf(failing).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
