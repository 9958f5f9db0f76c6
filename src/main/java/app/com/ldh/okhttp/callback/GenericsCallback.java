/*
 * Parses a response body into T with the given serializer. OkHttpUtils runs this off the main
 * thread and posts onError or onResponse, which subclasses supply, to the main thread.
 */
package app.com.ldh.okhttp.callback;

import app.com.ldh.utils.JsonGenericsSerializator;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

/*描述：把返回内容转成T，在主线程回调*/
public abstract class GenericsCallback<T> {
    private JsonGenericsSerializator mGenericsSerializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws IOException {
        // For new GenericsCallback<BeanVersion>(s){...} this yields BeanVersion.class; a raw
        // subclass, or one whose argument is still a type variable, throws ClassCastException
        // here.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return mGenericsSerializator.transform(response.body().string(), entityClass);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
