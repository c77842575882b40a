package com.pelbeza.library.tools;

import android.support.design.widget.Snackbar;
import android.view.View;

public class Snackbars {

    /**
     * Snackbar shows the action word only with a listener; a tap on it dismisses the bar.
     */
    private static final View.OnClickListener DISMISS = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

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
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction(follow, DISMISS).show();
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
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).setAction(follow, DISMISS).show();
    }
}
