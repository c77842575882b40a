/*
 * Adapts one ProgressDialog to the LoadingListener callbacks. Start shows it, success dismisses it
 * whatever isEmpty says, and error dismisses it and toasts the message; the same dialog is reused
 * for every load.
 */
package com.pelbeza.library.widget;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.tools.Dialogs;
import com.pelbeza.library.tools.Toasts;

/**
 * 加载对话框：开始时显示，成功时关闭，出错时关闭并提示错误信息
 */
public class LoadingDialog implements LoadingListener {
    private final ProgressDialog progressDialog;

    private LoadingDialog(Activity activity) {
        progressDialog = Dialogs.progressDialog(activity);
    }

    /**
     * The constructor is private, so callers hold only the LoadingListener interface.
     */
    public static LoadingListener create(Activity activity) {
        return new LoadingDialog(activity);
    }

    @Override
    public void onStartLoading() {
        progressDialog.show();
    }

    @Override
    public void onLoadingSuccess(boolean isEmpty) {
        progressDialog.dismiss();
    }

    @Override
    public void onLoadingError(String errorMessage) {
        progressDialog.dismiss();
        Toasts.shortToast(errorMessage);
    }
}
