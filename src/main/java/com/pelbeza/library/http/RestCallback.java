/*
 * Retrofit callback base that reports loading state to an optional LoadingListener. Building it
 * with an activity calls onStartLoading at once, so it should be created when the request is
 * issued. Successful replies reach onSuccess only while the activity is alive and not finishing.
 * Failures go through onError, which maps Retrofit errors to messages for loadingError.
 */
package com.pelbeza.library.http;

import android.app.Activity;

import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.tools.Toasts;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 请求回调，用一般性的处理
 */
public abstract class RestCallback<T> implements Callback<T> {
	protected LoadingListener loadingListener;
	private WeakReference<Activity> reference;
	
	public RestCallback() {
	}

	public RestCallback(Activity activity,LoadingListener loadingListener) {
		super();
		reference = new WeakReference<>(activity);
		this.loadingListener = loadingListener;
		startLoading();
	}
	protected void startLoading(){
		if(loadingListener!=null)
			loadingListener.onStartLoading();
	}
	/**
	 * Without a listener, the message is shown as a short toast instead.
	 */
	protected void loadingError(String msg){
		if(loadingListener!=null)
			loadingListener.onLoadingError(msg);
		else
			Toasts.shortToast(msg);
	}
	protected void loadingSuccess(boolean isEmpty){
		if(loadingListener!=null)
			loadingListener.onLoadingSuccess(isEmpty);
	}
	

	@Override
	public final void success(T t, Response response) {
		try {
			if(reference!=null){
				Activity activity = reference.get();
				// A collected or finishing activity drops the reply silently, and no listener
				// callback fires.
				if(activity==null||activity.isFinishing())
					return;
				onSuccess(t,response);
			} else {
				onSuccess(t,response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions thrown from onSuccess become an error message instead of reaching
			// Retrofit.
			loadingError("出现未知错误：" + e.getMessage());
		}
	}
	
	protected abstract void onSuccess(T t,Response response);

	/**
	 * 收到异常的回调
	 */
	@Override
	public final void failure(RetrofitError retrofitError) {
		onError(retrofitError);
	}
	
	protected void onError(RetrofitError error){
		if (error.isNetworkError()) {
			loadingError("网络异常，请稍后再试！");
		} else {
			Response res = error.getResponse();
			if (res != null && res.getStatus() != 200) {
				loadingError("出错了，错误码：" + res.getStatus());
			} else {
				loadingError("出现未知错误：" + error.getMessage());
			}
			error.printStackTrace();
		}
	}
}
