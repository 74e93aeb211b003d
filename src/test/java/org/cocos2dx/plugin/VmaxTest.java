package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.vmax.android.ads.api.VmaxAdView;

import org.cocos2dx.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class VmaxTest extends GameTest {

	@Test
	public void bannerIsPlacedByPositionAndMarginsAndReported() throws Exception {
		Vmax vmax = new Vmax(activity);
		vmax.setBannerAdUnitId("vmax-banner");
		vmax.showBannerAd(new JSONObject("{\"Param2\":2,\"Param3\":10,\"Param4\":20}"));
		// Param2 2 gives top-left gravity, and Param3 and Param4 become the left and top margins,
		// 10 and 20.
		idle();

		assertTrue(adAt(1) instanceof VmaxAdView);
		assertEquals(Gravity.TOP | Gravity.LEFT, placement(1).gravity);
		assertEquals(10, placement(1).leftMargin);
		assertEquals(20, placement(1).topMargin);
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 0 0 vmax-banner " + VmaxAdView.AD_LOADED);
	}

	@Test
	public void cachedRectangleIsPlacedWithTheSizesGivenAtShowTime() throws Exception {
		Vmax vmax = new Vmax(activity);
		vmax.setrectangleAdUnitId("vmax-rectangle");
		vmax.cacheRectangleAd(new JSONObject("{\"Param1\":180,\"Param2\":150}"));
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 1 0 vmax-rectangle " + VmaxAdView.AD_CACHED);
		// Caching leaves content at one child, so the rectangle view is added only when it is
		// shown.
		assertEquals(1, content.getChildCount());
		String request = ShadowLog.getLogsForTag("VmaxAdView").get(0).msg;
		// The cache size of 180x150, set against the fixed 300x250 slot, is logged as scale=60,
		// since 180/300 and 150/250 are both 60 percent.
		assertTrue(request, request.contains("sbd=300x250") && request.contains("scale=60"));

		// The size given at show time overrides the cached one. Param6 6 gives bottom-right
		// gravity, and Param7 and Param8 come back as negated margins, -5 and -7.
		vmax.showCachedRectangleAd(new JSONObject("{\"Param3\":360,\"Param4\":300,\"Param6\":6,\"Param7\":5,\"Param8\":7}"));
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 1 0 vmax-rectangle " + VmaxAdView.AD_LOADED);
		assertEquals(360, placement(1).width);
		assertEquals(300, placement(1).height);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, placement(1).gravity);
		assertEquals(-5, placement(1).rightMargin);
		assertEquals(-7, placement(1).bottomMargin);
	}

	@Test
	public void interstitialIsShownByItsUnitIdOnceLoaded() throws Exception {
		Vmax vmax = new Vmax(activity);
		// Showing before any load fails at once with status 6, before the load result arrives.
		vmax.showInterstialAd("vmax-interstitial");
		vmax.loadInterstitialAd(new JSONObject("{\"Param1\":\"vmax-interstitial\"}"));
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 2 6 vmax-interstitial Call Load Ad first");
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 2 0 vmax-interstitial " + VmaxAdView.AD_CACHED);

		vmax.showInterstialAd("vmax-interstitial");
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 2 0 vmax-interstitial " + VmaxAdView.AD_LOADED);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 2 2 vmax-interstitial Ads Dismissed");
	}

	@Test
	public void missingUnitIdIsReportedAsFailure() throws Exception {
		Vmax vmax = new Vmax(activity);
		vmax.showBannerAd(new JSONObject("{\"Param2\":2,\"Param3\":0,\"Param4\":0}"));
		vmax.cacheRectangleAd(new JSONObject("{\"Param1\":300,\"Param2\":250}"));
		vmax.loadInterstitialAd(new JSONObject("{\"Param1\":\"\"}"));
		idle();
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 0 6 null Set Ad UnitId First");
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 1 6 null Set Ad UnitId First");
		// An empty interstitial id reaches the stub, which fails with its own message and leaves
		// the id field blank. A null banner or rectangle id is refused earlier with "Set Ad UnitId
		// First".
		assertNative("onAlnoliaAdsResult org/cocos2dx/plugin/Vmax 2 6  No ad unit id");
	}

	@Test
	public void allAdsAreShownHiddenAndClosedTogether() throws Exception {
		Vmax vmax = new Vmax(activity);
		vmax.setBannerAdUnitId("vmax-banner");
		vmax.setrectangleAdUnitId("vmax-rectangle");
		vmax.showBannerAd(new JSONObject("{\"Param2\":1,\"Param3\":0,\"Param4\":0}"));
		vmax.showRectangleAd(new JSONObject("{\"Param1\":300,\"Param2\":250,\"Param3\":300,\"Param4\":250,"
				+ "\"Param6\":0,\"Param7\":0,\"Param8\":0}"));
		idle();
		// Three children: the one present before, plus the banner and the rectangle.
		assertEquals(3, content.getChildCount());

		vmax.hideAllAd();
		idle();
		assertEquals(View.INVISIBLE, adAt(1).getVisibility());
		assertEquals(View.INVISIBLE, adAt(2).getVisibility());
		vmax.showAllAd();
		idle();
		assertEquals(View.VISIBLE, adAt(1).getVisibility());
		assertEquals(View.VISIBLE, adAt(2).getVisibility());
		vmax.closeAllAd();
		idle();
		assertEquals(1, content.getChildCount());
	}
}
