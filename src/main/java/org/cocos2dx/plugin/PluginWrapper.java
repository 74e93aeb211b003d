package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's Activity for the plug-ins, runs their work on the main thread and hands them
 * the activity's events. The engine's GL thread is not part of this side, so work meant for it
 * runs on the main thread too.
 */
public class PluginWrapper {

	private static Context sContext = null;
	private static Handler sMainThreadHandler = null;
	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Context context) {
		sContext = context;
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return sContext;
	}

	public static void runOnMainThread(Runnable r) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		}
	}

	public static void runOnGLThread(Runnable r) {
		runOnMainThread(r);
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : sListeners) {
			listener.onDestroy();
		}
	}

	/**
	 * Every listener is told; the result is true when one of them handled it.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		for (PluginListener listener : sListeners) {
			handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
		}
		return handled;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (PluginListener listener : sListeners) {
			listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
