package com.pelbeza.library.listener;

/**
 * 异步加载状态监听器
 */
public interface LoadingListener {

	/**
	 * 异常请求啥时候收到异常回调
	 * 
	 * @param errorMessage
	 *            显示处理错误信息
	 */
	public void onLoadingError(String errorMessage);

	/**
	 * 异步加载成功
	 * 
	 * @param isEmpty
	 *            true为空数据，false为有内容
	 */
	public void onLoadingSuccess(boolean isEmpty);

	/**
	 * 开始加载
	 */
	public void onStartLoading();
}
