/*
 * Logs at debug level only while isDebug holds. The flag is read on every call and is false while
 * Container has no context, so calls made before Container.init are dropped.
 */
package com.pelbeza.library.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 调试日志，只在可调试的应用中输出
 */
public class DevUtil {
    private static final String TAG = "DevUtil";

    /**
     * True for a debuggable build of the app that Container.init was given.
     */
    public static boolean isDebug() {
        Context context = Container.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug())
            Log.d(tag, msg);
    }
}
