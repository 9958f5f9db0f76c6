/*
 * Sends form-encoded POSTs through one shared OkHttpClient and hands the outcome to a
 * GenericsCallback on the main thread. Calls chain as post, url, params, build and then execute.
 * build must run before execute, because only build attaches the form body and turns the request
 * into a POST. Parsing happens on OkHttp's worker thread, and only the parsed value or the error
 * is posted to the main looper.
 */
package app.com.ldh.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import app.com.ldh.okhttp.callback.GenericsCallback;
import okhttp3.*;

/*描述：网络请求，表单POST，结果回到主线程*/
public class OkHttpUtils {
    public static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final Request.Builder request = new Request.Builder();
        private final FormBody.Builder body = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            request.url(url);
            return this;
        }

        /**
         * Each entry becomes one form field; calling params twice adds the entries of both maps,
         * duplicates included.
         */
        public PostFormBuilder params(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public PostFormBuilder build() {
            request.post(body.build());
            return this;
        }

        public <T> void execute(final GenericsCallback<T> callback) {
            final Handler handler = new Handler(Looper.getMainLooper());
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response here frees the connection whether parsing succeeds or
                    // throws.
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            // A non-2xx reply reaches onError the same way a network failure does;
                            // the id passed is always 0.
                            throw new IOException("response code " + r.code());
                        }
                        T result = callback.parseNetworkResponse(r);
                        handler.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        handler.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
