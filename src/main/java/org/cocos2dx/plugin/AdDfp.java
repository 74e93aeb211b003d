package org.cocos2dx.plugin;

import android.content.Context;
import android.view.View;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that turns JSON parameters from the wrapper into the AddsData of its one banner and one
 * rectangle DFP ad. Results go to AdsWrapper.onAlnoliaAdsResult as Vmax sends them: the second
 * argument is the ad type (0 banner, 1 rectangle) and result 6 marks a failure.
 */
public class AdDfp implements InterfaceAds {

	BannerAds bannerAd;
	RectangleAds rectangleAd;

	public AdDfp(Context context) {
		// The context must be an Activity, or construction throws ClassCastException.
		bannerAd = new BannerAds(this, context, null);
		rectangleAd = new RectangleAds(this, context, null);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {

	}

	@Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {

	}

	@Override
	public void closeAds(Hashtable<String, String> adsInfo) {

	}

	@Override
	public void queryPoints() {

	}

	@Override
	public void spendPoints(int points) {

	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	public void setBannerAdUnitId(String bannerAdUnitId) {
		bannerAd.setAdUnitId(bannerAdUnitId);
	}

	public void setrectangleAdUnitId(String rectangleAdUnitId) {
		rectangleAd.setAdUnitId(rectangleAdUnitId);
	}

	/**
	 * Param1 is an optional JSON object of extras for the request. Param2 to Param4 (position and
	 * margins) must be present as ints.
	 */
	public void showBannerAd(JSONObject jsonObject) {
		String bannerAdUnitId = bannerAd.getAdUnitId();
		if ((bannerAdUnitId != null) && !bannerAdUnitId.isEmpty()) {
			try {
				AddsData bannerAddsData = bannerAd.data;
				bannerAddsData.setJsonMap(jsonObject.optJSONObject("Param1"));
				bannerAddsData.setPosition(jsonObject.getInt("Param2"));
				bannerAddsData.setHorizontalMargin(jsonObject.getInt("Param3"));
				bannerAddsData.setVerticalMargin(jsonObject.getInt("Param4"));
				bannerAddsData.setAdType(AdsWrapper.TYPE_BANNER);

				bannerAd.showAd();

			} catch (JSONException exception) {
				AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_BANNER,
						AdsWrapper.RESULT_CODE_UnknownError,
						bannerAdUnitId, "JSONException"
								+ exception.getMessage());
			}

		} else {
			AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_BANNER,
					AdsWrapper.RESULT_CODE_UnknownError, bannerAdUnitId,
					"Set Ad UnitId First");
		}
	}

	/**
	 * Param1 and Param2 are the request size in dp, Param3 and Param4 the size on screen in px,
	 * Param5 an optional JSON object of extras, Param6 the position and Param7 and Param8 the
	 * margins.
	 */
	public void showRectangleAd(JSONObject jsonObject) {
		String rectangleAdUnitId = rectangleAd.getAdUnitId();
		if ((rectangleAdUnitId != null) && !rectangleAdUnitId.isEmpty()) {
			try {
				AddsData rectangleAddsData = rectangleAd.data;
				rectangleAddsData.setRequestWidth(jsonObject.getInt("Param1"));
				rectangleAddsData.setRequestHeight(jsonObject.getInt("Param2"));
				rectangleAddsData.setRequiredWidth(jsonObject.getInt("Param3"));
				rectangleAddsData.setRequiredHeight(jsonObject.getInt("Param4"));
				rectangleAddsData.setJsonMap(jsonObject.optJSONObject("Param5"));
				rectangleAddsData.setPosition(jsonObject.getInt("Param6"));
				rectangleAddsData.setHorizontalMargin(jsonObject.getInt("Param7"));
				rectangleAddsData.setVerticalMargin(jsonObject.getInt("Param8"));
				rectangleAddsData.setAdType(AdsWrapper.TYPE_RECTANGLE);

				rectangleAd.showAd();

			} catch (JSONException exception) {
				AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_RECTANGLE,
						AdsWrapper.RESULT_CODE_UnknownError, rectangleAdUnitId, "JSONException"
								+ exception.getMessage());
			}

		} else {
			AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_RECTANGLE,
					AdsWrapper.RESULT_CODE_UnknownError, rectangleAdUnitId, "Set Ad UnitId First");
		}
	}

	/**
	 * Show and hide only toggle visibility; close detaches and destroys the view.
	 */
	@Override
	public void showBannerAd() {
		bannerAd.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBannerAd() {
		bannerAd.setVisibility(View.INVISIBLE);
	}

	public void closeBannerAds() {
		bannerAd.hideAds();
	}

	@Override
	public void showRectangleAd() {
		rectangleAd.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRectangleAd() {
		rectangleAd.setVisibility(View.INVISIBLE);
	}

	public void closeRectangleAds() {
		rectangleAd.hideAds();
	}

	@Override
	public void showAllAd() {
		showBannerAd();
		showRectangleAd();
	}

	@Override
	public void hideAllAd() {
		hideRectangleAd();
		hideBannerAd();
	}

	@Override
	public void closeAllAd() {
		closeBannerAds();
		closeRectangleAds();
	}

	public void addBannerTestDeviceId(String deviceId) {
		bannerAd.addTestDeviceId(deviceId);
	}

	public void addRectangleTestDeviceId(String deviceId) {
		rectangleAd.addTestDeviceId(deviceId);
	}
}
