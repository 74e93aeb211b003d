/*
 * Replaces the native callbacks of the plug-in wrappers and of OLog with Robolectric shadows. Each
 * callback shadow turns its call into one space-separated line, prints it with a "native " prefix
 * and appends it to the shared calls list, which tests search with contains and clear between
 * steps. Each nested class shadows one wrapper class. The logging shadow fixes the timestamp and
 * sends the log to a per-run file in the temp directory.
 */
package org.cocos2dx;

import com.alnolia.DeviceHelper.OLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.plugin.AdsWrapper;
import org.cocos2dx.plugin.GCMHelper;
import org.cocos2dx.plugin.IAPWrapper;
import org.cocos2dx.plugin.ShareWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's C++ side, for the tests and the start: shadows of the native methods, which print
 * and record each call as one line.
 */
public class NativeShadows {
	/**
	 * The list is synchronized, so adds from any thread are serialized. Tests match whole lines,
	 * so changing the format built in record changes every expected string.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Adding nanoTime to the name gives each class load its own file, so separate runs don't write
	 * into one log.
	 */
	public static final File logFile = new File(System.getProperty("java.io.tmpdir"), "olog-" + System.nanoTime() + ".txt");

	static void record(Object... call) {
		StringBuilder line = new StringBuilder();
		for (Object part : call) {
			// Parts are joined by single spaces and a String[] goes through Arrays.toString. For
			// example, record("onQueryItemsResult", "X", 0, new String[] { "a" }) gives
			// "onQueryItemsResult X 0 [a]", and a null part prints as "null".
			line.append(line.length() == 0 ? "" : " ").append(part instanceof String[] ? Arrays.toString((String[]) part) : part);
		}
		System.out.println("native " + line);
		calls.add(line.toString());
	}

	@Implements(AdsWrapper.class)
	public static class Ads {
		@Implementation
		protected static void nativeOnAdsResult(String className, int code, String extra) {
			record("onAdsResult", className, code, extra);
		}

		@Implementation
		protected static void nativeOnAlnoliaAdsResult(String className, int type, int code, String unitId, String extra) {
			record("onAlnoliaAdsResult", className, type, code, unitId, extra);
		}

		@Implementation
		protected static void nativeOnPlayerGetPoints(String className, int points) {
			record("onPlayerGetPoints", className, points);
		}
	}

	@Implements(IAPWrapper.class)
	public static class Iap {
		@Implementation
		protected static void nativeOnPayResult(String className, int ret, String msg, String originalJson, String signature) {
			record("onPayResult", className, ret, msg, originalJson, signature);
		}

		@Implementation
		protected static void nativeOnQueryItemsResult(String className, int ret, String[] items) {
			record("onQueryItemsResult", className, ret, items);
		}
	}

	@Implements(ShareWrapper.class)
	public static class Share {
		@Implementation
		protected static void nativeOnShareResult(String className, int ret, String msg) {
			record("onShareResult", className, ret, msg);
		}
	}

	@Implements(GCMHelper.class)
	public static class Push {
		@Implementation
		protected static void onPushTokenReceived(String pushToken) {
			record("onPushTokenReceived", pushToken);
		}
	}

	@Implements(OLog.class)
	public static class Logging {
		@Implementation
		protected String getTimeStamp() {
			// A fixed value keeps log lines identical from run to run.
			return "2026-12-16 10:00:00";
		}

		@Implementation
		protected String getLogFileName() {
			return logFile.getPath();
		}
	}
}
