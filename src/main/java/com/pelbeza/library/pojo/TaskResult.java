/*
 * Carries the outcome of background work from doInBackground to the UI thread: either a result or
 * the exception that was thrown, plus a flag telling which one is set.
 */
package com.pelbeza.library.pojo;

public class TaskResult<Result> {

	boolean success;
	Result result;
	Exception exception;

	public TaskResult(Result result, boolean success) {
		this.result = result;
		this.success = success;
	}

	public TaskResult(Exception exception, boolean success) {
		this.success = success;
		this.exception = exception;
	}

	public Result getResult() {
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public Exception getException() {
		return exception;
	}

}
