/*
 * Stores strings in the private preferences file share_data. put uses apply, so a value is
 * readable at once but written to disk later. get gives an empty string for a missing key, so
 * contains is how callers tell missing from empty.
 */
package app.com.ldh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*描述：SharedPreferences存取*/
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }
}
