/*
 * Runs background work that yields a ResponseBody and routes the outcome to the LoadingListener
 * inherited from BaseAsyncTask. A body whose code passes isOk goes to onOk and then to
 * loadingSuccess; any other code goes to onFailed with the server message. Exceptions thrown by
 * the work arrive in onPostException, where Retrofit errors are split into network, HTTP-status
 * and unknown cases.
 */
package com.pelbeza.library.http;

import android.app.Activity;

import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.tools.BaseAsyncTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rest服务异步任务类，能处理自定义返回码ResponseBody
 * 
 */
public abstract class HttpAsyTask<Params, Progress> extends
		BaseAsyncTask<Params, Progress, ResponseBody> {

	public HttpAsyTask() {
		super();
	}

	public HttpAsyTask(Activity activity) {
		super(activity);
	}

	public HttpAsyTask(Activity activity, boolean showProgressDialog) {
		super(activity, showProgressDialog);
	}

	/**
	 * @param loadingListener LoadingDialog.create(activity)
	 */
	public HttpAsyTask(Activity activity, LoadingListener loadingListener) {
		super(activity, loadingListener);
	}

	/**
	 * 在后台执行网络访问返回结果的时候执行此方法
	 */
	public abstract void onOk(ResponseBody responseBody);

	@Override
	protected final void onPostWork(ResponseBody responseBody) {
		// onOk runs first so that it can call setIsEmpty before the empty flag is reported.
		if (responseBody.isOk()) {
			onOk(responseBody);
			loadingSuccess(isEmpty);
		} else {
			onFailed(responseBody);
		}
	}

	@Override
	protected void onPostException(Exception ex) {
		ex.printStackTrace();
		if (ex instanceof RetrofitError) {
			// 如果是访问网络异常，不用前一个实现，如果业务需要，后面自己实现
			onError((RetrofitError) ex);
		}else{
			loadingError("出错了："+ex.getMessage());
		}
	}
	
	
	/**
	 * 网络访问异常
	 * @param error
	 */
	protected void onError(RetrofitError error){
		if (error.isNetworkError()) {
			loadingError("网络异常，请稍后再试！");
		} else {
			Response res = error.getResponse();
			// Only non-200 statuses report their code; a 200 response or a missing response falls
			// through to the unknown-error message.
			if (res != null && res.getStatus() != 200) {
				loadingError("出错了，错误码：" + res.getStatus());
			} else {
				loadingError("出现未知错误：" + error.getMessage());
			}
		}
	}
	
	/**
	 * 服务端返回错误，返回码>99的时候，调用这个方法
	 * 直接调用监听器的返回方法
	 */
	public void onFailed(ResponseBody responseBody) {
		// Without a listener, BaseAsyncTask.loadingError shows nothing, so the server message is
		// not displayed.
		loadingError(responseBody.getMsg());
	}
}
