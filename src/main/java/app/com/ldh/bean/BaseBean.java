/*
 * Gson target for a reply holding a status string and a data payload of type T; toString prints it
 * back as JSON.
 */
package app.com.ldh.bean;

import com.google.gson.Gson;

/*描述：接口返回 {"status":"200","data":{...}}*/
public class BaseBean<T> {
    private String status;
    private T data;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
