package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): does the engine's part and no more. It starts AppActivity, creates plug-ins
 * by class name with the activity, calls some of their jobs with JSON parameters, and lets the
 * main thread run. What reaches native code is printed by NativeShadows, what the stand-ins would
 * send by the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	private Activity activity;

	private Object create(String className) throws Exception {
		return Class.forName(className).getConstructor(Context.class).newInstance(activity);
	}

	private static void call(Object plugin, String methodName, Object argument) throws Exception {
		for (Method method : plugin.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0].isInstance(argument)) {
				System.out.println("engine calls " + plugin.getClass().getSimpleName() + "." + methodName + "(" + argument + ")");
				method.invoke(plugin, new Object[] { argument });
				return;
			}
		}
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("started " + activity.getClass().getName());
		// as on a device, starting an activity that is not installed fails
		shadowOf(activity.getApplication()).checkActivities(true);

		Object vmax = create("org.cocos2dx.plugin.Vmax");
		call(vmax, "setBannerAdUnitId", "vmax-banner");
		call(vmax, "showBannerAd", new JSONObject("{\"Param2\":4,\"Param3\":0,\"Param4\":0}"));
		call(vmax, "showInterstialAd", "vmax-interstitial");

		Object dfp = create("org.cocos2dx.plugin.AdDfp");
		call(dfp, "setrectangleAdUnitId", "/dfp/rectangle");
		call(dfp, "showRectangleAd", new JSONObject("{\"Param1\":300,\"Param2\":250,\"Param3\":450,\"Param4\":375,"
				+ "\"Param5\":{\"level\":\"3\"},\"Param6\":0,\"Param7\":0,\"Param8\":0}"));

		Object apsFlyer = create("org.cocos2dx.plugin.ApsFlyer");
		call(apsFlyer, "setAppsFlyerKey", "af-key");
		call(apsFlyer, "trackEvent", new JSONObject("{\"Param1\":\"level_up\",\"Param2\":{\"level\":3}}"));

		Object nineApps = create("org.cocos2dx.plugin.NineApps");
		Hashtable<String, String> developerInfo = new Hashtable<String, String>();
		developerInfo.put("AppKey", "app-id");
		developerInfo.put("NineAppPubKey", "public-key");
		call(nineApps, "configDeveloperInfo", developerInfo);
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("IAPId", "coins_100");
		product.put("IAPSecKey", "order-1");
		call(nineApps, "payForProduct", product);

		Object shareVia = create("org.cocos2dx.plugin.ShareVia");
		call(shareVia, "shareViaTwitter", "I reached level 3!");

		ShadowLooper.idleMainLooper();
	}
}
