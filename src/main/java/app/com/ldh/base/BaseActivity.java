/*
 * Base screen: onCreate sets the layout id from initcontentView before it calls initView, so views
 * exist when initView looks them up with getView, whose View subtype is inferred at each call
 * site.
 */
package app.com.ldh.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/*描述：Activity基类，设置布局后调用initView*/
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initcontentView());
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int initcontentView();

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }
}
