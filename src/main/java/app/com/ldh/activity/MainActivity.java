/*
 * Supplies the activity_main layout to BaseActivity and does no view setup of its own in initView.
 */
package app.com.ldh.activity;

import android.os.Bundle;

import app.com.ldh.R;
import app.com.ldh.base.BaseActivity;

public class MainActivity extends BaseActivity {



    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int initcontentView() {
        return R.layout.activity_main;
    }
}
