/*
 * Forwards tracking calls to AppsFlyerLib's static API, passing the context stored at construction
 * wherever the library needs one. The event methods read a JSONObject with "Param1" as the event
 * name and "Param2" as its value, which is either a string or a nested object. Of the
 * InterfaceAnalytics methods, setDebugMode is the one that changes state: it switches on the debug
 * logs in every other method, and the session and logging methods do nothing.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApsFlyer implements InterfaceAnalytics {

	String TAG = this.getClass().getSimpleName();
	Context context;
	boolean isDebug;

	public ApsFlyer(Context context) {
		this.context = context;
		isDebug = false;
	}

	public void setAppsFlyerKey(String key) {
		if (isDebug)
			Log.d(TAG, "setAppsFlyerKey");
		AppsFlyerLib.setAppsFlyerKey(key);
	}

	public void setUserId(String userId) {
		if (isDebug)
			Log.d(TAG, "setUserId with key " + userId);
		AppsFlyerLib.setAppUserId(userId);
	}

	public void setCurrencyCode(String code) {
		if (isDebug)
			Log.d(TAG, "setCurrencyCode with key " + code);
		AppsFlyerLib.setCurrencyCode(code);
	}

	public void sendTracking() {
		if (isDebug)
			Log.d(TAG, "sendTracking");
		AppsFlyerLib.sendTracking(context);
	}

	/**
	 * If "Param1" is missing, the JSONException is caught and both strings stay empty. If only
	 * "Param2" is missing, the name is kept and the value is empty. The event is sent in every
	 * case, but a null object throws before the send.
	 */
	public void sendTrackingWithEvent(JSONObject o) {
		String name = "";
		String eventValue = "";
		try {
			name = o.getString("Param1");
			eventValue = o.getString("Param2");
			if (isDebug)
				Log.d(TAG, "sendTrackingWithEvent name " + name
						+ " eventValue " + eventValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppsFlyerLib.sendTrackingWithEvent(context, name, eventValue);
	}

	/**
	 * Any exception, including one from a null object, is caught. If "Param2" is missing or is not
	 * an object, j stays null and the event is sent with an empty map.
	 */
	public void trackEvent(JSONObject o) {
		String name = "";
		JSONObject j = null;
		try {
			name = o.getString("Param1");
			j = o.getJSONObject("Param2");
			if (isDebug)
				Log.d(TAG, "trackEvent with eventName " + name);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		AppsFlyerLib.trackEvent(context, name, getMapFromJson(j));
	}

	/**
	 * Each value is stored through getString, so numbers and nested objects arrive as text; for
	 * example 3 becomes "3". If a key fails partway through, the entries read so far are still
	 * returned.
	 */
	private Map<String, Object> getMapFromJson(JSONObject jObject) {
		Map<String, Object> mapData = new HashMap<String, Object>();
		try {
			if (jObject != null) {
				Iterator<?> iter = jObject.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = jObject.getString(key);
					mapData.put(key, value);
				}
			} else {

				if (isDebug) {
					Log.d(TAG, "Map is null");
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException exception");
			e.printStackTrace();
		}
		return mapData;
	}

	@Override
	public void startSession(String appKey) {

	}

	@Override
	public void stopSession() {

	}

	@Override
	public void setSessionContinueMillis(int millis) {

	}

	@Override
	public void setCaptureUncaughtException(boolean enabled) {

	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;

	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public void logEvent(String eventName) {

	}

	@Override
	public void logEvent(String eventName, Hashtable<String, String> paramMap) {

	}

	@Override
	public void logTimedEventBegin(String eventName) {

	}

	@Override
	public void logTimedEventEnd(String eventName) {

	}

	@Override
	public void logError(String errorId, String message) {

	}

	@Override
	public String getPluginVersion() {
		return null;
	}
}
