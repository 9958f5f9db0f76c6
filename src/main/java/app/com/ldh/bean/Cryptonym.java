/*
 * Holds the sign and user_id that Gson fills from a BeanCryptonym reply's data.
 */
package app.com.ldh.bean;

public class Cryptonym {
    private String sign;
    private String user_id;

    public String getSign() {
        return sign;
    }

    public String getUser_id() {
        return user_id;
    }
}
