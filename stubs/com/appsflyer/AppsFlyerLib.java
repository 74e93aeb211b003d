/*
 * Stand-in for the AppsFlyer SDK (an attribution service is not rebuilt here). It keeps the key,
 * user id and currency, and writes each launch or event that it would send with them to the
 * Android log under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";

	private static String appsFlyerKey;
	private static String appUserId;
	private static String currencyCode;

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
	}

	public static void setAppUserId(String id) {
		appUserId = id;
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public static void sendTracking(Context context) {
		send(context, "launch", "");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		send(context, eventName, eventValue);
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		send(context, eventName, String.valueOf(eventValues));
	}

	private static void send(Context context, String eventName, String eventValue) {
		Log.i(TAG, "app=" + context.getPackageName() + " key=" + appsFlyerKey + " user=" + appUserId
				+ " currency=" + currencyCode + " event=" + eventName + " value=" + eventValue);
	}
}
