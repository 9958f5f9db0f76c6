package app.com.ldh.bean;

/*描述：匿名签名接口返回*/
public class BeanCryptonym extends BaseBean<Cryptonym> {
}
