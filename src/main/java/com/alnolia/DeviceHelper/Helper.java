package com.alnolia.DeviceHelper;

import android.content.Context;
import android.os.Build;

import org.cocos2dx.plugin.PluginWrapper;

/**
 * Facts about the app that runs the plug-ins, read through PluginWrapper's context.
 */
public class Helper {

    /**
     * "" while PluginWrapper has no context.
     */
    public static String getApplicationName() {
        Context context = PluginWrapper.getContext();
        if (context == null) {
            return "";
        }
        return com.alnolia.installreferernotifier.Helper.getApplicationName(context);
    }

    /**
     * Runtime permissions apply when both the device and the app's target are at API 23 or above.
     */
    public static boolean isTargetingMarshmallow() {
        Context context = PluginWrapper.getContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
