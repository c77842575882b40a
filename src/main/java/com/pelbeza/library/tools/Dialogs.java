/*
 * Builds ProgressDialog instances for an Activity. Every overload funnels into the four-argument
 * builder, which defaults to cancelable when no flag is given and uses fixed title and message
 * strings when none are passed. Only showProgress displays the dialog. The other overloads return
 * it unshown, and the caller shows and dismisses it.
 */
package com.pelbeza.library.tools;

import android.app.Activity;
import android.app.ProgressDialog;

public class Dialogs {

    public static ProgressDialog progressDialog(Activity activity, String title, String content) {
        return progressDialog(activity, title, content, true);
    }

    public static ProgressDialog progressDialog(Activity activity, String title, String content, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(cancelable);
        // Back can still cancel a cancelable dialog, but touches outside it never do.
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public static ProgressDialog progressDialog(Activity activity) {
        return progressDialog(activity, "请稍候", "操作中...");
    }
    public static ProgressDialog progressDialog(Activity activity, boolean cancelable) {
        return progressDialog(activity, "请稍候", "操作中...", cancelable);
    }

    /**
     * Same as progressDialog(activity) followed by show(); the caller must keep the result to
     * dismiss it.
     */
    public static ProgressDialog showProgress(Activity activity){
        ProgressDialog progressDialog = progressDialog(activity,"请稍候","操作中...");
        progressDialog.show();

        return progressDialog;
    }
}
