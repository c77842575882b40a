/*
 * Narrows RestCallback to ResponseBody replies and splits them by server code. Bodies that pass
 * isOk go to onOk and then report success with the empty flag; all others go to onFailed, which by
 * default shows the server message.
 */
package com.pelbeza.library.http;

import android.app.Activity;

import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.widget.LoadingDialog;

import retrofit.client.Response;

/**
 * 返回OK，表示网络访问正常，数据已经正常返回
 * 
 * 
 */
public abstract class RestOkCallback extends RestCallback<ResponseBody> {

	/**
	 * Must be set inside onOk to affect the success report that follows it.
	 */
	private boolean isEmpty = false;
	
	public RestOkCallback() {
	}

	public RestOkCallback(Activity activity, LoadingListener loadingListener) {
		super(activity, loadingListener);
	}
	
	public RestOkCallback(Activity activity, boolean showProgressDialog) {
		// Passing false gives a null listener, so no progress is shown and errors appear as
		// toasts.
		this(activity,showProgressDialog?LoadingDialog.create(activity):null);
	}
	
	public void setIsEmpty(boolean isEmpty){
		this.isEmpty = isEmpty;
	}
	
	@Override
	public final void onSuccess(ResponseBody responseBody, Response response) {
		if (responseBody.isOk()) {
			onOk(responseBody, response);
			loadingSuccess(isEmpty);
		}else{
			onFailed(responseBody, response);
		}
	}

	/**
	 * 请求成功
	 */
	public abstract void onOk(ResponseBody responseBody, Response response);
	
	/**
	 * 失败处理
	 */
	public void onFailed(ResponseBody responseBody, Response response) {
		loadingError(responseBody.getMsg());
	}

}
