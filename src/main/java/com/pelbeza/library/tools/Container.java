/*
 * Keeps app-wide static state: a Context, its default SharedPreferences and a Handler bound to the
 * main thread. init must run first, because getContext and getPreference return null until it
 * does, and getPreference(name) throws NullPointerException before then.
 */
package com.pelbeza.library.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class Container {

    /**
     * Created when the class loads and tied to the main looper, so tasks posted through it run on
     * the UI thread whatever thread posts them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler(){
        return handler;
    }

    private static Context context;
    private static SharedPreferences preference;

    public static Context getContext(){
        return context;
    }

    public static SharedPreferences getPreference(){
        return preference;
    }
    public static SharedPreferences getPreference(String name){
        return context.getSharedPreferences(name,Context.MODE_PRIVATE);
    }

    public static void init(Context c){
        context = c;
        preference = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
