/*
 * AsyncTask base that runs workInBackground off the UI thread and wraps its value or exception in
 * a TaskResult. On the UI thread the TaskResult goes to onPostWork or onPostException. An optional
 * LoadingListener is told of the start at construction and of success or error at the end. When
 * the task is built with an activity, results are dropped if that activity is gone or finishing.
 * Tasks are started with exec so they run on the shared thread pool.
 */
package com.pelbeza.library.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.pojo.TaskResult;
import com.pelbeza.library.widget.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 标准异步任务,异常交给后面处理
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, TaskResult<Result>> {
	/**
	 * Subclasses set this during the work; it is read once, when success is reported.
	 */
	protected boolean isEmpty = false;
	private WeakReference<Activity> reference;
	protected LoadingListener loadingListener;

	public BaseAsyncTask() {
		super();
	}

	public BaseAsyncTask(Activity activity) {
		super();
		reference = new WeakReference<>(activity);
	}
	
	public BaseAsyncTask(Activity activity,boolean showProgressDialog) {
		// Passing true uses a LoadingDialog as the listener; false leaves it null, so no progress
		// or errors are shown.
		this(activity,showProgressDialog?LoadingDialog.create(activity):null);
	}
	
	public void setIsEmpty(boolean isEmpty){
		this.isEmpty = isEmpty;
	}

	/**
	 * @param loadingListener LoadingDialog.create(activity)
	 */
	public BaseAsyncTask(Activity activity, LoadingListener loadingListener) {
		this(activity);
		this.loadingListener = loadingListener;
		// Start is reported here in the constructor, before exec, so the task should be built only
		// when it is about to run.
		startLoading();
	}

	protected void startLoading() {
		if (loadingListener != null)
			loadingListener.onStartLoading();
	}

	protected void loadingError(String msg) {
		if (loadingListener != null)
			loadingListener.onLoadingError(msg);
	}

	protected void loadingSuccess(boolean isEmpty) {
		if (loadingListener != null)
			loadingListener.onLoadingSuccess(isEmpty);
	}

	/**
	 * 在后台执行此方法<br>
	 * 如果抛出了异常将会执行到后面的{@link #onPostException(Exception)}
	 * 
	 * @return 需要输出给{@link #onPostWork(Object)}的结果
	 */
	protected abstract Result workInBackground(Params... param);

	/**
	 * 执行完成，解析结果<br>
	 * loadingError:将错误信息显示给用户
	 * 
	 * @param result
	 */
	protected void onPostWork(Result result) {
		loadingSuccess(isEmpty);
	}

	protected void onPostException(Exception ex) {
		loadingError(ex.getMessage());
	}

	@Override
	protected final TaskResult<Result> doInBackground(Params... param) {

		TaskResult<Result> result = null;
		try {
			// A null return from the work still counts as success.
			result = new TaskResult<Result>(workInBackground(param), true);
		} catch (Exception ex) {
			result = new TaskResult<Result>(ex, false);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(TaskResult<Result> result) {
		// Tasks built without an activity always deliver their result.
		if (reference != null) {
			Activity activity = reference.get();
			if (activity == null || activity.isFinishing())
				return;
		}
		try {
			if (result.isSuccess())
				onPostWork(result.getResult());
			else
				onPostException(result.getException());
		} catch (Exception ex) {
			// Exceptions thrown by onPostWork or onPostException become a single loadingError
			// call.
			ex.printStackTrace();
			loadingError(ex.getMessage());
		}
	}

	/**
	 * The varargs pass straight to execute, which picks the executor by API level.
	 */
	public final void exec(Params... object) {
		execute(this, object);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			// 在安卓高版本里必须修改AsyncTask的多线程模式为完全并发
			// 才能达到和低版本一样的效果
			// 以下就是在Android11或之上 实现和低版本一样的多线程并发效果
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			task.execute(params);
	}
}
