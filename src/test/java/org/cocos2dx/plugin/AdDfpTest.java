/*
 * Checks the AdDfp plug-in inside a started game: where banner and rectangle ads sit in the
 * content frame, which result lines reach native code on success and failure, and how hide, show
 * and close change the views. Index 1 of the content frame is the ad wrapper added after the
 * game's own view, and the ad is that wrapper's first child. Views and native calls are read only
 * after idle() lets posted work run.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.cocos2dx.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdDfpTest extends GameTest {

	@Test
	public void bannerIsShownAboveTheGameHiddenAndClosed() throws Exception {
		AdDfp dfp = new AdDfp(activity);
		dfp.setBannerAdUnitId("/dfp/banner");
		dfp.showBannerAd(new JSONObject("{\"Param1\":{\"level\":\"3\"},\"Param2\":4,\"Param3\":10,\"Param4\":20}"));
		idle();

		assertEquals(2, content.getChildCount());
		FrameLayout.LayoutParams params = placement(1);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
		assertEquals(10, params.leftMargin);
		// Param3 and Param4 are the x and y margins. x 10 becomes leftMargin 10, while y 20 at a
		// bottom anchor becomes bottomMargin -20.
		assertEquals(-20, params.bottomMargin);
		View ad = adAt(1);
		assertTrue(ad instanceof PublisherAdView);
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/AdDfp 0 0 /dfp/banner Ads request received success!");
		// The targeting pairs in Param1 travel as extras of the ad request, and the logged request
		// shows them.
		assertTrue(ShadowLog.getLogsForTag("PublisherAdView").get(0).msg.contains("AdMob=Bundle[{level=3"));

		dfp.hideAllAd();
		idle();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		dfp.showAllAd();
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		dfp.closeAllAd();
		idle();
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void rectangleGetsItsPixelSizeAndScaleAtTheCentre() throws Exception {
		AdDfp dfp = new AdDfp(activity);
		dfp.setrectangleAdUnitId("/dfp/rectangle");
		dfp.showRectangleAd(new JSONObject("{\"Param1\":300,\"Param2\":250,\"Param3\":450,\"Param4\":375,"
				+ "\"Param6\":0,\"Param7\":5,\"Param8\":6}"));
		idle();

		FrameLayout.LayoutParams params = placement(1);
		assertEquals(450, params.width);
		assertEquals(375, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
		// a positive marginY moves the ad down, as for every other anchor
		assertEquals(5, params.leftMargin);
		assertEquals(6, params.topMargin);
		assertEquals(0, params.bottomMargin);
		float density = activity.getResources().getDisplayMetrics().density;
		// The wanted size 450 x 375 over the ad size 300 x 250 gives 1.5, and the view's scale is
		// that ratio divided by the display density.
		assertEquals(1.5f / density, adAt(1).getScaleX(), 0.001f);
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/AdDfp 1 0 /dfp/rectangle Ads request received success!");
	}

	@Test
	public void missingUnitIdOrParametersAreReportedAsFailures() throws Exception {
		AdDfp dfp = new AdDfp(activity);
		dfp.showBannerAd(new JSONObject("{\"Param2\":4,\"Param3\":0,\"Param4\":0}"));
		dfp.setrectangleAdUnitId("/dfp/rectangle");
		dfp.showRectangleAd(new JSONObject("{\"Param1\":300}"));
		idle();

		// A banner without a unit id fails with code 6 and a null unit id. A rectangle missing
		// Param2 reports the JSON error text after the word JSONException. Neither failure adds a
		// view.
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/AdDfp 0 6 null Set Ad UnitId First");
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/AdDfp 1 6 /dfp/rectangle JSONExceptionNo value for Param2");
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void adsWrapperServesAnyAdapter() {
		InterfaceAds adapter = new Vmax(activity);
		View ad = new View(activity);
		// addAdView and removeView work on any view, without a plug-in instance.
		AdsWrapper.addAdView(ad, AdsWrapper.POS_TOP);
		assertEquals(2, content.getChildCount());
		AdsWrapper.removeView(ad);
		assertEquals(1, content.getChildCount());

		AdsWrapper.onAdsResult(adapter, AdsWrapper.RESULT_CODE_AdsShown, "shown");
		AdsWrapper.onPlayerGetPoints(adapter, 25);
		idle();
		assertNative("onAdsResult org/cocos2dx/plugin/Vmax 1 shown");
		assertNative("onPlayerGetPoints org/cocos2dx/plugin/Vmax 25");
	}
}
