/*
 * Gets a GCM registration token and hands it to native code through onPushTokenReceived.
 * getPushToken stops early when there is no network. It passes an already stored registration id
 * on at once; otherwise it starts a registration, and that result arrives later through
 * GCMIntentService.onRegistered, which also calls OnTokenReceived. The sender id comes from the
 * application's manifest meta-data.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gcm.GCMRegistrar;

public class GCMHelper {

	public static native void onPushTokenReceived(String pushToken);

	private static String PUSH_SENDER_ID_KEY = "com.alnolia.push_notification_sender_id";

	public static void getPushToken() {

		if (!isNetworkReachable())
			return;

		
		Context context = PluginWrapper.getContext();		
		try {
			// A checkDevice failure is only logged, whereas a checkManifest failure below stops
			// the registration.
			GCMRegistrar.checkDevice(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean canrun = true;
		try {
			GCMRegistrar.checkManifest(context);
		} catch (Exception e) {
			canrun = false;
			e.printStackTrace();
		}

		if (canrun) {
			String regId = GCMRegistrar.getRegistrationId(context);

			if (regId != null && !regId.isEmpty()) {
				OnTokenReceived(regId);
			} else {
				GCMRegistrar.register(context, getSenderId(context));
			}
		}
	}

	/**
	 * Every exception and UnsatisfiedLinkError is swallowed, so the token is silently dropped when
	 * the native side cannot take it.
	 */
	public static void OnTokenReceived(String regId) {
		try {
			onPushTokenReceived(regId);
		} catch (Exception e) {

		} catch (UnsatisfiedLinkError e) {

		}
	}

	/**
	 * Any failure while querying connectivity counts as unreachable.
	 */
	private static boolean isNetworkReachable() {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) PluginWrapper
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			return false;
		}
		return bRet;
	}

	public static String getSenderId(Context context) {
		String senderId = null;

		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai == null || ai.metaData == null)
				return null;

			senderId = ai.metaData.getString(PUSH_SENDER_ID_KEY);
			if (senderId != null && !senderId.isEmpty())
				return senderId;

			// the meta-data value may also be a string resource id
			try {
				// Bundle.getInt returns 0 for a missing or non-integer entry, and getString(0)
				// then throws; that exception is caught and leaves null.
				senderId = context.getResources().getString(
						ai.metaData.getInt(PUSH_SENDER_ID_KEY));
				return senderId;
			} catch (Exception e2) {
				senderId = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			senderId = null;
			e.printStackTrace();
		}
		return senderId;
	}
}
