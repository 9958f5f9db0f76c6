/*
 * Inflates a layout with no parent, leaving the caller to attach the view.
 */
package app.com.ldh.utils;

import android.content.Context;
import android.view.View;

public class UIUtils {
    public static View inflate(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }
}
