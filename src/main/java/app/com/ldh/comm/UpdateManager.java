/*
 * Fetches the latest published version from the gateway and, if it is higher than the installed
 * versionCode, shows an update dialog whose button starts a download service. The flow is
 * checkUpdate, then the asynchronous response stores mUpdate, then onFinishCheck asks haveNew and
 * shows the dialog through DialogHelp. mUpdate is shared state: it is written by the response and
 * read by haveNew, by showUpdateInfo and by the dialog's click handler. The static helpers
 * getVersionCode and openDownLoadService work without an instance.
 */
package app.com.ldh.comm;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import app.com.ldh.Api;
import app.com.ldh.android.GlobalApplication;
import app.com.ldh.bean.BeanVersion;
import app.com.ldh.bean.Version;
import app.com.ldh.callinterface.ICallbackResult;
import app.com.ldh.http.RequestParams;
import app.com.ldh.okhttp.OkHttpUtils;
import app.com.ldh.okhttp.callback.GenericsCallback;
import app.com.ldh.service.DownloadService;
import app.com.ldh.utils.JsonGenericsSerializator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 软件版本更新
 */
public class UpdateManager {
    private ProgressDialog _waitDialog;
    /**
     * Stays null until a status-200 response arrives. While it is null, haveNew returns false and
     * showUpdateInfo does nothing.
     */
    private Version mUpdate;
    private Context mContext;
    private boolean isShow = false;
    private AlertDialog alertDialog;

    public UpdateManager(Context context, boolean isshow) {
        this.mContext = context;
        isShow = isshow;
    }

    private void onFinishCheck() {
        if (haveNew()) {
            showUpdateInfo();
        }
    }

    public void checkUpdate() {
        HttpCheckVersion();
    }

    /**
     * 网络访问获取版本
     */
    public void HttpCheckVersion() {
        // These fixed fields are passed to addHread, which serializes them into the Base64 Content
        // of the Request field.
        Map<String, String> params = new HashMap<>();
        params.put("version_client", "2");
        params.put("version_type", "2");
        params.put("version_name", "ldh");
        OkHttpUtils
                .post()
                .url(Api.head)
                .params(RequestParams.addHread(params, Api.version, mContext))
                .build()
                .execute(new GenericsCallback<BeanVersion>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideCheckDialog();
                    }

                    @Override
                    public void onResponse(BeanVersion response, int id) {
                        Log.v("--------------------", response.toString());
                        // A non-200 status does nothing at all: the wait dialog is not hidden and
                        // mUpdate keeps its previous value.
                        if (response.getStatus().equals("200")) {
                            hideCheckDialog();
                            UpdateManager.this.mUpdate = response.getData();
                            onFinishCheck();
                        }
                    }
                });
    }


    /**
     * Compares the installed versionCode with the server version as floats. For example, installed
     * 5 with server "6" gives true, while server "5" gives false. A non-numeric server version
     * makes Float.parseFloat throw NumberFormatException, and a null one throws
     * NullPointerException.
     */
    public boolean haveNew() {
        boolean isHaveNew = false;
        if (mUpdate == null) {
            return isHaveNew;
        }
        float versionCode = getVersionCode(GlobalApplication.getInstance().getPackageName());
        float serverCode = Float.parseFloat(mUpdate.getVersion());
        isHaveNew = versionCode < serverCode;
        return isHaveNew;
    }

    /*获取当前应用的版本号*/
    public static float getVersionCode(String packageName) {
        float versionCodeF = 0.0F;
        try {
            //对应的versionCode
            PackageInfo packageInfo = GlobalApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            //得到版本
            versionCodeF = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCodeF;
    }

    /**
     * 提示软件更新信息
     */
    private void showUpdateInfo() {
        boolean isEnforce = false;
        if (mUpdate != null) {
            // Version_status "1" marks the update as enforced; any other value passes false to
            // DialogHelp.
            if (mUpdate.getVersion_status().equals("1")) {
                isEnforce = true;
            }
            // The dialog is kept in alertDialog so the click handler can cancel it after starting
            // the download.
            alertDialog = DialogHelp.getCustomerViewUpdateApk(mContext, mUpdate, isEnforce, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去下载----------
                    openDownLoadService(mContext, mUpdate.getVersion_url(), "Sample Shop");
                    //关闭弹窗
                    alertDialog.cancel();
                }
            });
        }
    }
    /**
     * Starts DownloadService with the URL and title as extras, then binds to it. Calling
     * startService first keeps the service running after the connection unbinds itself. On
     * connect, it casts the binder to DownloadService.DownloadBinder, registers an empty callback,
     * calls start, and unbinds immediately.
     */
    public static void openDownLoadService(Context mContext, String downurl, String title) {
        ICallbackResult callback = new ICallbackResult() {
            @Override
            public void OnBackResult(Object s) {
            }

        };
        ServiceConnection conn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("aa", "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.addCallback(callback); //注册callback
                binder.start(); //启动下载服务
                mContext.unbindService(this);
            }
        };
        Log.v("--------------------", downurl);
        Intent it = new Intent(mContext,
                DownloadService.class);
        it.putExtra("download_url", downurl);
        it.putExtra("title", title);
        mContext.startService(it);
        //绑定并监听service
        mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
    }

    private void hideCheckDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }
}
