/*
 * Launch screen that decides how to reach WebActivity. With no network it only shows a toast and
 * stays on this screen. If a "sign" value is already saved through SPUtils, it waits 1.5 seconds
 * and opens WebActivity. Otherwise it posts the cryptonym request built by RequestParams, saves
 * the returned sign and user_id, and then opens WebActivity. Saving the sign is what lets later
 * launches skip the request.
 */
package app.com.ldh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import app.com.ldh.Api;
import app.com.ldh.R;
import app.com.ldh.bean.BeanCryptonym;
import app.com.ldh.bean.Cryptonym;
import app.com.ldh.http.RequestParams;
import app.com.ldh.okhttp.OkHttpUtils;
import app.com.ldh.okhttp.callback.GenericsCallback;
import app.com.ldh.utils.JsonGenericsSerializator;
import app.com.ldh.utils.SPUtils;
import app.com.ldh.utils.UIUtils;
import app.com.ldh.utils.Utils;

import okhttp3.Call;

/**
 * 描述：启动页
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //没有title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = UIUtils.inflate(this, R.layout.activity_start);
        setContentView(view);
        //-------------------------------------------
        if (!Utils.isNetworkAvailable(StartActivity.this)) {
            Toast.makeText(StartActivity.this, R.string.errornetwork, Toast.LENGTH_SHORT).show();
        } else {
            if (SPUtils.contains(StartActivity.this,"sign")){
                // An alpha change from 1.0 to 1.0 is invisible, so this 1500 ms animation only
                // acts as a delay whose end triggers navigation.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
                alphaAnimation.setDuration(1500);
                view.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(StartActivity.this, WebActivity.class);
                        startActivity(intent);
                        // Finishing here removes the launch screen, so pressing back in
                        // WebActivity does not return to it.
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else {
                requestCryptonym();
            }
        }
    }
    /**
     * Posts the cryptonym interface to the gateway and deserializes the JSON reply into
     * BeanCryptonym. The callbacks run after the request completes, not inside this call.
     */
    public void requestCryptonym() {
        OkHttpUtils
                .post()
                .url(Api.head)
                .params(RequestParams.addHread(null, Api.cryptonym, StartActivity.this))
                .build()
                .execute(new GenericsCallback<BeanCryptonym>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Toast.makeText(StartActivity.this,R.string.errornetwork, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(BeanCryptonym response,int id) {
                        Log.v("----------------------response",response.toString());
                        // Only status "200" proceeds. Any other status shows the same
                        // network-error toast, and the user stays on this screen with no retry.
                        if (response.getStatus().equals("200")){
                            //请求成功对返回的数据进行解析
                            Cryptonym data = response.getData();
                            // Storing sign makes the next launch take the delayed-start branch
                            // instead of requesting again.
                            SPUtils.put(StartActivity.this,"sign",data.getSign());
                            SPUtils.put(StartActivity.this,"user_id",data.getUser_id());
                            Intent intent = new Intent(StartActivity.this,WebActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                            finish();
                        }else {
                            Toast.makeText(StartActivity.this,R.string.errornetwork, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
