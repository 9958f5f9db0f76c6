/*
 * Hosts the HTML5 page in a WebView and schedules an update check. initView enables JavaScript,
 * zoom and DOM storage, and attaches a progress-bar chrome client and a JavaScript bridge object.
 * It then loads the page with a timestamp query, installs a WebViewClient that keeps navigation
 * inside the view, and finally posts the update check. The progress bar and WebView fields are
 * filled in initView and read later by the chrome client.
 */
package app.com.ldh.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.com.ldh.Api;
import app.com.ldh.R;
import app.com.ldh.base.BaseActivity;
import app.com.ldh.comm.UpdateManager;

public class WebActivity extends BaseActivity {

    private WebView web_go;
    private ProgressBar web_pb;

    @Override
    protected void initView(Bundle savedInstanceState) {
        web_pb = getView(R.id.web_pb);
        web_go = getView(R.id.web_go);
        // Appending the millisecond clock as t makes every load a distinct URL, so a cached copy
        // of the page is not reused.
        String strUrl = Api.html5 +"?t="+System.currentTimeMillis();
        Log.v("------------------",strUrl);
        web_go.getSettings().setJavaScriptEnabled(true);
        web_go.getSettings().setSupportZoom(true);
        web_go.getSettings().setDomStorageEnabled(true);
        web_go.getSettings().setBuiltInZoomControls(true);
        web_go.setWebChromeClient(new webC());
        //移除系统在旧版本上注入的 JS 接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                web_go.removeJavascriptInterface("searchBoxJavaBridge_");
                web_go.removeJavascriptInterface("accessibility");
                web_go.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // The page reaches this object as injectedObject. Its only exposed method is toString,
        // which carries @JavascriptInterface so it can be called from JavaScript on API 17 and
        // later.
        web_go.addJavascriptInterface(new JsObject(), "injectedObject");
        web_go.loadUrl(strUrl);

        web_go.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error shows the generic network toast.
                Toast.makeText(WebActivity.this,R.string.errornetwork, Toast.LENGTH_SHORT).show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }
        });

        checkUpdate();
    }

    @Override
    protected int initcontentView() {
        return R.layout.web;
    }

    /**
     * Updates the bar with each progress value from 0 to 100 and hides it at 100. Nothing in this
     * class makes the bar visible again, so later page loads show no progress.
     */
    private class webC extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            web_pb.setProgress(newProgress);
            if (newProgress == 100){
                web_pb.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Bridge object exposed to page scripts. Its only callable method returns the fixed name
     * "injectedObject".
     */
    class JsObject{
        @Override
        @JavascriptInterface
        public String toString(){return "injectedObject";}
    }
    /**
     * Posts the update check 2000 ms later through a Handler on the calling thread's looper. The
     * check is skipped if the activity is finishing by then, and false is passed as isShow.
     */
    private void checkUpdate() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) return;
                UpdateManager manager = new UpdateManager(WebActivity.this, false);
                // 检查软件更新
                manager.checkUpdate();
            }
        };
        handler.postDelayed(runnable, 2000);
    }
}
