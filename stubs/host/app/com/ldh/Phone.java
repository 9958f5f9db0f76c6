package app.com.ldh;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import app.com.ldh.activity.StartActivity;
import app.com.ldh.service.DownloadService;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/*宿主替身：像手机一样跑本应用，打印界面、toast和弹窗；代理指向网关替身*/
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void run() throws Exception {
        MockWebServer gateway = new MockWebServer();
        gateway.setDispatcher(new Gateway());
        gateway.start();
        System.setProperty("http.proxyHost", gateway.getHostName());
        System.getProperties().putIfAbsent("http.proxyPort", "" + gateway.getPort());
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication system = shadowOf(app);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        system.setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        Intent launch = new Intent().setClassName(app, System.getProperty("start", StartActivity.class.getName())), next = launch;
        Object toast = null, dialog = null;
        //-Dlaunches=2：停下后再打开一次
        for (int quiet = 0, launches = Integer.getInteger("launches", 1); quiet < 100; quiet++,
                next = quiet == 99 && --launches > 0 ? launch : system.getNextStartedActivity()) {
            if (next != null && next.getComponent() == null) {
                // Only prints an implicit intent such as the installer's, where Android would
                // resolve it and open the matching app.
                System.out.println("installer: " + next.getData());
            } else if (next != null) {
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                show("screen " + activity.getLocalClassName(), activity.getWindow().getDecorView());
                quiet = 0;
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                quiet = 0;
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                show("dialog", ((Dialog) dialog).getWindow().getDecorView());
                quiet = 0;
            }
            Intent started = system.getNextStartedService();
            if (started != null) {
                system.clearStartedServices();
                service.onStartCommand(started, 0, 1);
            }
            // The main looper runs only here, 100 ms of clock at a time, whereas on a phone it
            // runs on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        gateway.shutdown();
    }

    /*打印有字的控件和网页，点-Dtap的按钮*/
    private static void show(String title, View view) {
        if (title != null) {
            System.out.println(title + ":");
        }
        if (view instanceof WebView) {
            System.out.println("  web " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println("  " + text);
            if (text.equals(System.getProperty("tap"))) {
                view.performClick();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            show(null, ((ViewGroup) view).getChildAt(i));
        }
    }
}
