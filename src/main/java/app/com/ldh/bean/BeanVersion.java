package app.com.ldh.bean;

/*描述：版本升级接口返回*/
public class BeanVersion extends BaseBean<Version> {
}
