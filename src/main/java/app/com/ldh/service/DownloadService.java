/*
 * Downloads an APK on a background thread, shows its progress in a notification, then opens the
 * system installer for it. The URL and title arrive through onStartCommand, while a bound client
 * registers an ICallbackResult and calls start through DownloadBinder. onStartCommand must run
 * before start, since download reads both fields. Once the file is written, the install intent is
 * fired and the callback receives the file. Whether the download succeeds or fails, the service
 * then stops itself.
 */
package app.com.ldh.service;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;

import java.io.*;

import app.com.ldh.AppConfig;
import app.com.ldh.callinterface.ICallbackResult;
import app.com.ldh.okhttp.OkHttpUtils;
import okhttp3.*;

/*描述：下载APK，通知栏显示进度，下载完成后打开安装*/
public class DownloadService extends Service {
    private String downloadUrl;
    private String title;
    private ICallbackResult callback;
    /**
     * Set by start and cleared in download's finally block; volatile, so the worker thread's reset
     * is seen by later start calls.
     */
    private volatile boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("download_url");
        title = intent.getStringExtra("title");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        public void addCallback(ICallbackResult callback) {
            DownloadService.this.callback = callback;
        }

        public void start() {
            //正在下载时不重复下载
            if (!downloading) {
                downloading = true;
                new Thread(DownloadService.this::download).start();
            }
        }
    }

    private void download() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title);
        File file = new File(AppConfig.DEFAULT_SAVEPATH, Uri.parse(downloadUrl).getLastPathSegment());
        try (Response response = OkHttpUtils.client.newCall(new Request.Builder().url(downloadUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("response code " + response.code());
            }
            file.getParentFile().mkdirs();
            long total = response.body().contentLength(), done = 0;
            int last = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Math.max keeps the divisor at least done, so an unknown length of -1 shows
                    // 100 rather than a negative value; 4096 of 8192 bytes gives 50.
                    int progress = (int) (done * 100 / Math.max(total, done));
                    // Notifies only when the whole percent changes, so there are at most 101
                    // updates however many chunks arrive; last starts at -1 so the first chunk
                    // always notifies.
                    if (progress != last) {
                        last = progress;
                        manager.notify(1, builder.setProgress(100, progress, false).build());
                    }
                }
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
            callback.OnBackResult(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared even after a failure, so a later start can run again.
            downloading = false;
            stopSelf();
        }
    }
}
