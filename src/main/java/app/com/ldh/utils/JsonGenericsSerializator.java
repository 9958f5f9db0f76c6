/*
 * Wraps one reused Gson that parses a JSON string into an instance of the given class.
 */
package app.com.ldh.utils;

import com.google.gson.Gson;

public class JsonGenericsSerializator {
    private Gson mGson = new Gson();

    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
