/*
 * Builds and shows the update dialog in one call. It inflates dialog_update, puts the newversion
 * string with the offered version into update_text, and gives update_button the caller's listener.
 * When isEnforce is true the dialog is not cancelable, so Back cannot close it. The returned
 * dialog is already showing.
 */
package app.com.ldh.comm;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.com.ldh.R;
import app.com.ldh.bean.Version;
import app.com.ldh.utils.UIUtils;

public class DialogHelp {
    /*更新弹窗：强制更新时不能关闭*/
    public static AlertDialog getCustomerViewUpdateApk(Context context, Version version, boolean isEnforce,
                                                       View.OnClickListener listener) {
        View view = UIUtils.inflate(context, R.layout.dialog_update);
        ((TextView) view.findViewById(R.id.update_text)).setText(context.getString(R.string.newversion, version.getVersion()));
        view.findViewById(R.id.update_button).setOnClickListener(listener);
        return new AlertDialog.Builder(context).setView(view).setCancelable(!isEnforce).show();
    }
}
