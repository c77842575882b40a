/*
 * Checks GPS availability through the system LocationManager and opens location settings.
 * isGPSEnableV14 combines an API-level check with isGPSEnable and hasGPSDevice, so devices that
 * cannot report or lack GPS count as enabled.
 */
package com.pelbeza.library.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class LocationUtil {
    public static boolean isGPSEnable(Context context){

        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String isGPSEnableValue(Context context){
        // Gives the same check as a string flag, "1" for enabled and "0" otherwise.
        return (isGPSEnable(context))? "1" : "0";
    }

    public static void openGPSSettingsActivity(Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen when no location settings activity exists;
            // a second failure is swallowed, so this method never throws from starting an
            // activity.
            i.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(i);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 判断设备是否存在 GPS 功能
     */
    public static boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断GPS开启情况
     * SDK 14 以下或设备没有GPS功能时也返回true
     */
    public static boolean isGPSEnableV14(Context context) {
        // Below API 14 it returns true without querying the LocationManager at all.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return true;
        // True when GPS is on, or when the device has no GPS provider: a device without GPS gives
        // false || !false, which is true.
        return (isGPSEnable(context)) || !hasGPSDevice(context);
    }
}
