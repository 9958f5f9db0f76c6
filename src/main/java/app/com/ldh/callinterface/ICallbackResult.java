/*
 * Single-method callback that receives an untyped result. UpdateManager registers one with the
 * DownloadService binder.
 */
package app.com.ldh.callinterface;

/**
 * 回调接口
 */
public interface ICallbackResult {
	public abstract void OnBackResult(Object o);
}
