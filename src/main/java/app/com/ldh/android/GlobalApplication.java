/*
 * Keeps the running Application in a static field set in onCreate, so static code can reach a
 * Context, as getSign does to read the saved sign.
 */
package app.com.ldh.android;

import android.app.Application;

import app.com.ldh.utils.SPUtils;

public class GlobalApplication extends Application {
    private static GlobalApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    /*请求头的Certification：启动时取得的sign*/
    public static String getSign() {
        return SPUtils.get(instance, "sign");
    }
}
