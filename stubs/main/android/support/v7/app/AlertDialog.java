package android.support.v7.app;

import android.content.Context;
import android.view.View;

/*替身：appcompat-v7 的 AlertDialog，基于平台 AlertDialog，只含用到的成员*/
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        /**
         * Makes the dialog at once; appcompat's Builder keeps settings until create or show.
         */
        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
