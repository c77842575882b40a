package com.pelbeza.library.tools;

import android.support.design.widget.Snackbar;
import android.view.View;

public class Snackbars {

    /**
     * 长时间显示Snackbar信息
     *
     * @param view 父布局
     * @param msg  内容
     */
    public static void showLong(View view, String msg) {
        // Uses the default action label.
        showLong(view, msg, "确定");
    }

    /**
     * 长时间显示Snackbar信息
     *
     * @param view 父布局
     * @param msg  内容
     */
    public static void showLong(View view, String msg, String follow) {
        // Snackbar.make walks up from view to find a parent layout and throws if none is found, so
        // view must be attached.
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction(follow, null).show();
    }

    /**
     * 短时间显示Snackbar信息
     *
     * @param view 父布局
     * @param msg  内容
     */
    public static void showShort(View view, String msg) {
        showShort(view, msg, "确定");
    }

    /**
     * 短时间显示Snackbar信息
     *
     * @param view 父布局
     * @param msg  内容
     */
    public static void showShort(View view, String msg, String follow) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).setAction(follow, null).show();
    }
}
