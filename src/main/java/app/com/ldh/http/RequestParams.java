/*
 * Builds the two POST fields that every gateway call sends, Head and Request, each a Base64 string
 * of a JSON object. addHread is the entry point. getHead serializes device and session fields.
 * getRequest serializes the caller's parameters, Base64-encodes them into Content, wraps that with
 * the interface name and fixed flags, and encodes the whole again. One shared Gson instance
 * serializes all maps.
 */
package app.com.ldh.http;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import app.com.ldh.android.GlobalApplication;
import app.com.ldh.utils.Utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 ：规定所有请求的请求格式
 * HTTP请求分为Request和Head2大块。
 *
 * 请求的格式：
 * Request =={"Content":"参数集合对应的Json对象","RGuid":"接口名称","Pri":"优先级标识","IsTest":"0"}
 * 请求采用POST 提交  ，请求数据采用BASE64Encode
 * 所以最后的组合后的结果为： Base64Encode(Requet)
 */

public class RequestParams {
    private static Gson gson = new Gson();
    /**
     * 添加请求头
     *
     * @param attribute 参数集合
     * @param interFace 接口名称
     * @return HashMap集合
     */
    public static HashMap<String, String> addHread(Map<String, String> attribute,
                                                   String interFace, Context mcontext) {
        // A null map becomes empty, so Content then encodes the JSON {}.
        if (attribute == null) {
            attribute = new HashMap<>();
        }
        HashMap<String, String> params = new HashMap<>();
        /*添加头文件*/
        params.put("Head", getHead(mcontext, attribute));
        /*添加请求*/
        params.put("Request", getRequest(attribute, interFace));
        return params;
    }

    /**
     * 描述：添加请求
     *
     * @param attribute 参数集合
     * @param interFace 接口名称，作为RGuid
     * @return Base64编码后的请求
     */
    private static String getRequest(Map<String, String> attribute, String interFace) {
        String json_str = gson.toJson(attribute);
        // Base64.DEFAULT inserts a line break every 76 output characters and ends with a newline,
        // so the receiver must accept wrapped Base64. getBytes uses the platform default charset.
        json_str = Base64.encodeToString(json_str.getBytes(), Base64.DEFAULT);
        HashMap<String, String> request = new HashMap<>();
        if (json_str == null) {
            request.put("Content", "N");
        } else {
            request.put("Content", json_str);
        }
        request.put("RGuid", interFace);
        request.put("Pri", "QD.LDH.IOS/ANDORID/PC");
        request.put("IsTest", "0");
        String str_request = gson.toJson(request);
        // This is the second layer: Content already holds Base64, so the caller's parameters end
        // up Base64-encoded twice.
        return Base64.encodeToString(str_request.getBytes(), Base64.DEFAULT);
    }

    /**
     * 添加头文件 Tocken
     *
     * @param context
     * @param map
     * @return
     */
    public static String getHead(Context context, Map<String, String> map) {
        // Key order in the resulting JSON follows HashMap iteration, which is unspecified.
        HashMap<String, String> head = new HashMap<>();
        head.put("Version", "1.0");
        head.put("CertType", "post");
        head.put("Certification", GlobalApplication.getSign());
        head.put("UserId", "N6868");
        head.put("DeviceToken", Utils.getUUID(context));
        //1=IOS  2=Android 3=PC 4=IPDA
        head.put("Plat", "2");
        // Joins the OS release, device model and manufacturer with hyphens.
        head.put("OSInformation", Build.VERSION.RELEASE + "-" + Build.MODEL + "-" + Build.MANUFACTURER);
        // Channel carries Utils.getVersionCode as a string, not a channel name.
        head.put("Channel", Utils.getVersionCode(context) + "");
        String str_head = gson.toJson(head);
        return Base64.encodeToString(str_head.getBytes(), Base64.DEFAULT);
    }
}
