/*
 * Device helpers: a network check, a device id that persists across launches, and the version code
 * from UpdateManager narrowed to int.
 */
package app.com.ldh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

import app.com.ldh.comm.UpdateManager;

public class Utils {
    /*网络是否可用*/
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives a null info, which counts as offline.
        return info != null && info.isConnected();
    }

    /*设备标识：首次生成后保存，之后不变*/
    public static String getUUID(Context context) {
        // A random UUID is written only when the key is absent, so every later call returns the
        // same id until app data is cleared.
        if (!SPUtils.contains(context, "uuid")) {
            SPUtils.put(context, "uuid", UUID.randomUUID().toString());
        }
        return SPUtils.get(context, "uuid");
    }

    public static int getVersionCode(Context context) {
        return (int) UpdateManager.getVersionCode(context.getPackageName());
    }
}
