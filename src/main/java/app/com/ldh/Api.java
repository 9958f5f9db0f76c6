/*
 * Holds the gateway endpoint that every POST request targets, the interface names sent as RGuid,
 * and the base URL of the HTML5 page.
 */
package app.com.ldh;

public class Api {
    //-------请求地址YM--------------
    public static final String head = "http://gateway.sampleshop.example/gateway";
    //-----------接口名称------------
    public static final String cryptonym = "gateway.cryptonym.item";
    public static final String version = "version.version.item"; //版本升级
    //-----------静态页面--------------------------
    public static final String html5 = "http://webapp.sampleshop.example/";
}
