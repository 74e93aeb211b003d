/*
 * Collects device, app, network and permission facts as strings, hashes and HMAC-signs text into
 * lowercase hex, and fetches the location and advertising id asynchronously. Most lookups take the
 * caller's Context, while getAllowedPermissions and getLocation read PluginWrapper's context, so
 * PluginWrapper.init must have run before them. Lookups that catch their failures return ""
 * instead of throwing, and getLocation and getAdvertisingId report through InstallReferrerNotifier
 * rather than returning a value.
 */
package com.alnolia.installreferernotifier;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.plugin.PluginWrapper;

/**
 * Device and app facts for InstallReferrerNotifier. The location and the advertising id are
 * answered through the notifier's callbacks on the main thread, always with a value.
 */
public class Helper {

	public static String getApplicationName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getAppVersionName(Context context) {
		try {
			// Flags 0 requests no optional PackageInfo fields, since only versionName is read; a
			// package name the manager doesn't know gives "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isStringNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * The telephony id where the app may read it, else "".
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public static String getDeviceId(Context context) {
		String deviceId = null;
		// Without READ_PHONE_STATE the telephony call is skipped and deviceId stays null, which
		// the return turns into "".
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				// newer systems keep the id from ordinary apps
			}
		}
		return deviceId == null ? "" : deviceId;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOperator(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public static String getDeviceOEM() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network and an active but unavailable one both give false.
		return info != null && info.isAvailable();
	}

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE"; "" without one.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	/**
	 * The app's granted permissions, joined by commas.
	 */
	public static String getAllowedPermissions() {
		Context context = PluginWrapper.getContext();
		List<String> allowed = new ArrayList<String>();
		try {
			// GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
			// none; requested but ungranted permissions are left out.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
						allowed.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty list joins to ""; granted INTERNET and CAMERA give
		// "android.permission.INTERNET,android.permission.CAMERA".
		return TextUtils.join(",", allowed);
	}

	public static String calculateMD5Hash(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Text is encoded as UTF-8 so the 16-byte digest, 32 hex characters, doesn't depend on
			// the platform charset; a null text throws inside the try and yields "".
			return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * HMAC-SHA256 of data with key, in hex.
	 */
	public static String getSignature(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			// The 32-byte MAC becomes 64 hex characters; a null key or data throws inside the try
			// and yields "".
			return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// %02x prints a Byte as its unsigned value padded to two digits: 10 gives "0a" and -1
			// gives "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * The last known location of any enabled provider; "0", "0" without one or without the
	 * permission to read it.
	 */
	public static void getLocation() {
		Context context = PluginWrapper.getContext();
		String latitude = "0", longitude = "0";
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists enabled providers only; the first one with a cached fix
			// supplies both coordinates and break stops the search, so no provider is asked for a
			// fresh fix.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = String.valueOf(location.getLatitude());
					longitude = String.valueOf(location.getLongitude());
					break;
				}
			}
		} catch (SecurityException e) {
			// no location permission
		}
		// The anonymous Runnable may capture only effectively final locals, and latitude and
		// longitude are reassigned above, hence the copies.
		final String finalLatitude = latitude, finalLongitude = longitude;
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				InstallReferrerNotifier.getInstance().locationCallback(finalLatitude, finalLongitude);
			}
		});
	}

	/**
	 * Looked up off the main thread, as Play services require; "0" when it cannot be had.
	 */
	public static void getAdvertisingId(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// Runs on AsyncTask's worker thread; any exception from the lookup becomes
					// "0".
					return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					return "0";
				}
			}

			@Override
			protected void onPostExecute(String advertisingId) {
				// onPostExecute runs on the main thread with doInBackground's return value.
				InstallReferrerNotifier.getInstance().advertisingIdCallback(advertisingId);
			}
		}.execute();
	}
}
