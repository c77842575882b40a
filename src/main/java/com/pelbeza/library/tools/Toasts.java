package com.pelbeza.library.tools;

import android.widget.Toast;

public class Toasts {
    /**
     * 短时间显示Toast信息
     *
     * @param msg 内容
     */
    public static void shortToast(String msg) {
        // Uses the context from Container.init, so no Activity is needed. Call from a thread with
        // a Looper.
        Toast.makeText(Container.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast信息
     * @param msgId 内容id
     */
    public static void shortToast(int msgId) {
        // msgId must name a string resource, or getString throws.
        shortToast(Container.getContext().getString(msgId));
    }

    /**
     * 长时间显示Toast信息
     *
     * @param msg 内容
     */
    public static void longToast(String msg) {
        Toast.makeText(Container.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast信息
     * @param msgId 内容id
     */
    public static void longToast(int msgId) {
        longToast(Container.getContext().getString(msgId));
    }

}
