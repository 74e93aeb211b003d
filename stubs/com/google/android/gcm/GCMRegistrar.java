/*
 * Stand-in for the GCM client library (a push service is not rebuilt here). Registration makes a
 * registration id here, keeps it, and hands it with an intent to the app's service that handles
 * GCM intents in its manifest, as the real service does.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {
	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		if (findService(context) == null) {
			throw new IllegalStateException("No service in the manifest handles " + INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		}
	}

	/**
	 * The id kept from a registration, else "".
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Without a sender id the service is told the error INVALID_SENDER.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK).setComponent(findService(context));
		if (senderIds.length == 0 || TextUtils.isEmpty(senderIds[0])) {
			intent.putExtra(EXTRA_ERROR, "INVALID_SENDER");
		} else {
			String registrationId = TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
			getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
			intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		}
		context.startService(intent);
	}

	private static ComponentName findService(Context context) {
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK).setPackage(context.getPackageName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services.isEmpty()) {
			return null;
		}
		ServiceInfo service = services.get(0).serviceInfo;
		return new ComponentName(service.packageName, service.name);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
