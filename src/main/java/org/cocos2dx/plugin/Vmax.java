/*
 * Receives ad commands from the plugin wrapper, copies numbered "ParamN" fields from JSON into a
 * VmaxAddsData and hands it to a VmaxAdds, which does the SDK work on the main thread. Banner and
 * rectangle ids must be set through their setters before any request. A missing id or JSON key is
 * reported through AdsWrapper.onAlnoliaAdsResult rather than thrown. Each new banner or rectangle
 * request hides the previous view first, then replaces it.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that turns JSON parameters from the wrapper into VmaxAddsData and keeps at most one
 * banner view and one rectangle view. Interstitials are kept one per ad unit id. In results sent
 * to AdsWrapper.onAlnoliaAdsResult, the second argument is the ad type (0 banner, 1 rectangle, 2
 * interstitial) and result 6 marks a failure.
 */
public class Vmax implements InterfaceAds {

	Context mContext = null;
	Activity mActivity;
	/**
	 * Keyed by the ad unit id read from Param1 in loadInterstitialAd; created lazily.
	 */
	HashMap<String, VmaxAdds> interestialAdMap;
	/**
	 * Banner and rectangle requests check these; null or empty makes them report "Set Ad UnitId
	 * First".
	 */
	String bannerAdUnitId, rectangleAdUnitId;
	/**
	 * The single current banner and rectangle; null after a close or when a rebuild failed on bad
	 * JSON.
	 */
	VmaxAdds bannerAd, rectangleAd;

	public Vmax(Context context) {
		mContext = context;
		// The cast requires an Activity; any other Context fails here with ClassCastException.
		mActivity = (Activity) context;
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
		this.bannerAdUnitId = bannerAdUnitId;
	}

	/**
	 * Only makes sure the interstitial map exists; interstitials are keyed by the id given to
	 * loadInterstitialAd, not by this argument.
	 */
	public void setinterestialAdUnitId(String interestialAdUnitId) {
		if (interestialAdMap == null) {
			interestialAdMap = new HashMap<String, VmaxAdds>();
		}
	}

	public void setrectangleAdUnitId(String rectangleAdUnitId) {
		this.rectangleAdUnitId = rectangleAdUnitId;
	}

	public void cacheBannerAd() {
	}

	public void showCachedBannerAd(JSONObject jsonObject) {
		showBannerAd(jsonObject);
	}

	public void showBannerAd(JSONObject jsonObject) {

		if ((bannerAdUnitId != null) && !bannerAdUnitId.isEmpty()) {

			// The old view is removed on the main thread before the reference is dropped, so it
			// does not stay on screen unowned.
			if (bannerAd != null) {
				bannerAd.hideAds();
			}

			bannerAd = null;

			VmaxAddsData bannerAddsData = new VmaxAddsData();

			try {

				bannerAddsData.setAdUnitId(bannerAdUnitId);
				// Param1 is not read for banners; Param2 to Param4 are position and horizontal and
				// vertical margins. A missing or non-integer key throws JSONException and leaves
				// bannerAd null.
				bannerAddsData.setPosition(jsonObject.getInt("Param2"));
				bannerAddsData.setHorizontalMargin(jsonObject.getInt("Param3"));
				bannerAddsData.setVerticalMargin(jsonObject.getInt("Param4"));
				bannerAddsData.setAdType(AdsWrapper.TYPE_BANNER);

				bannerAd = new VmaxAdds(this, bannerAddsData);
				bannerAd.loadAndshowAd();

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
	 * Builds the rectangle from its request size alone (Param1 width, Param2 height) and caches it
	 * without showing it; showCachedRectangleAd later supplies placement.
	 */
	public void cacheRectangleAd(JSONObject jsonObject) {

		if ((rectangleAdUnitId != null) && !rectangleAdUnitId.isEmpty()) {

			if (rectangleAd != null) {
				rectangleAd.hideAds();
			}

			rectangleAd = null;

			VmaxAddsData rectangleAddsData = new VmaxAddsData();

			try {

				rectangleAddsData.setAdUnitId(rectangleAdUnitId);
				rectangleAddsData.setRequestWidth(jsonObject.getInt("Param1"));
				rectangleAddsData.setRequestHeight(jsonObject.getInt("Param2"));
				rectangleAddsData.setAdType(AdsWrapper.TYPE_RECTANGLE);

				rectangleAd = new VmaxAdds(this, rectangleAddsData);
				rectangleAd.loadAd();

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

	public void showCachedRectangleAd(JSONObject jsonObject) {
		// With nothing cached, falls back to a full load-and-show, so the same JSON must then also
		// carry Param1 and Param2.
		if (rectangleAd == null) {
			showRectangleAd(jsonObject);
		} else {
			// This is the object the ad holds, so the setters change its live data, which the load
			// callback in VmaxAdds reads to place the view. Param5 is never read.
			VmaxAddsData rectangleAddsData = rectangleAd.getVmaxAddsData();
			try {
				rectangleAddsData.setRequiredWidth(jsonObject.getInt("Param3"));
				rectangleAddsData
						.setRequiredHeight(jsonObject.getInt("Param4"));
				rectangleAddsData.setPosition(jsonObject.getInt("Param6"));
				rectangleAddsData.setHorizontalMargin(jsonObject
						.getInt("Param7"));
				rectangleAddsData
						.setVerticalMargin(jsonObject.getInt("Param8"));
				rectangleAd.setVmaxAddsData(rectangleAddsData);
				rectangleAd.showAd();
			} catch (JSONException exception) {
				AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_RECTANGLE,
						AdsWrapper.RESULT_CODE_UnknownError, rectangleAdUnitId, "JSONException"
								+ exception.getMessage());
			}
		}
	}

	/**
	 * Same reset as cacheRectangleAd, but reads the full parameter set and shows at once. Example:
	 * Param1 180 and Param2 150 become a 300x250 request with scale 60 inside VmaxAdds.
	 */
	public void showRectangleAd(JSONObject jsonObject) {

		if ((rectangleAdUnitId != null) && !rectangleAdUnitId.isEmpty()) {

			if (rectangleAd != null) {
				rectangleAd.hideAds();
			}

			rectangleAd = null;

			VmaxAddsData rectangleAddsData = new VmaxAddsData();

			try {

				rectangleAddsData.setAdUnitId(rectangleAdUnitId);
				rectangleAddsData.setRequestWidth(jsonObject.getInt("Param1"));
				rectangleAddsData.setRequestHeight(jsonObject.getInt("Param2"));
				rectangleAddsData.setRequiredWidth(jsonObject.getInt("Param3"));
				rectangleAddsData
						.setRequiredHeight(jsonObject.getInt("Param4"));
				rectangleAddsData.setPosition(jsonObject.getInt("Param6"));
				rectangleAddsData.setHorizontalMargin(jsonObject
						.getInt("Param7"));
				rectangleAddsData
						.setVerticalMargin(jsonObject.getInt("Param8"));
				rectangleAddsData.setAdType(AdsWrapper.TYPE_RECTANGLE);

				rectangleAd = new VmaxAdds(this, rectangleAddsData);
				rectangleAd.loadAndshowAd();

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
	 * The id comes from Param1 here rather than a setter, so a missing key is reported with a null
	 * id.
	 */
	public void loadInterstitialAd(JSONObject jsonObject) {

		VmaxAddsData interstialAddsData = new VmaxAddsData();

		try {

			interstialAddsData.setAdUnitId(jsonObject.getString("Param1"));
			interstialAddsData.setAdType(AdsWrapper.TYPE_INTERESTITIAL);

		} catch (JSONException exception) {
			AdsWrapper.onAlnoliaAdsResult(this, AdsWrapper.TYPE_INTERESTITIAL,
					AdsWrapper.RESULT_CODE_UnknownError, null, "JSONException"
							+ exception.getMessage());
			return;
		}

		if (interestialAdMap == null) {
			interestialAdMap = new HashMap<String, VmaxAdds>();
		}

		VmaxAdds interestialAd;

		// An id already in the map reuses its existing VmaxAdds with its original data, and the
		// data built above is discarded; each call caches the ad again.
		if (interestialAdMap.get(interstialAddsData.getAdUnitId()) == null) {
			interestialAd = new VmaxAdds(this, interstialAddsData);
			interestialAdMap.put(interstialAddsData.getAdUnitId(),
					interestialAd);
		} else {
			interestialAd = interestialAdMap.get(interstialAddsData
					.getAdUnitId());
		}

		interestialAd.loadAd();

	}

	/**
	 * Shows only an interstitial that loadInterstitialAd created for this exact id.
	 */
	public void showInterstialAd(String adUnitId) {

		if (interestialAdMap == null || interestialAdMap.get(adUnitId) == null) {
			AdsWrapper.onAlnoliaAdsResult(this,
					AdsWrapper.TYPE_INTERESTITIAL,
					AdsWrapper.RESULT_CODE_UnknownError, adUnitId,
					"Call Load Ad first");
		} else {

			interestialAdMap.get(adUnitId).showAd();
		}

	}

	@Override
	public void showBannerAd() {
		// Toggles visibility only; the view and its refresh state stay, unlike closeBannerAds,
		// which removes the view.
		if (bannerAd != null) {
			bannerAd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideBannerAd() {
		if (bannerAd != null) {
			bannerAd.setVisibility(View.INVISIBLE);
		}
	}

	public void closeBannerAds() {
		// bannerAdUnitId is kept, so a later showBannerAd works without setting the id again.
		if (bannerAd != null) {
			bannerAd.hideAds();
			bannerAd = null;
		}
	}

	@Override
	public void showRectangleAd() {
		if (rectangleAd != null) {
			rectangleAd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideRectangleAd() {
		if (rectangleAd != null) {
			rectangleAd.setVisibility(View.INVISIBLE);
		}
	}

	public void closeRectangleAds() {
		if (rectangleAd != null) {
			rectangleAd.hideAds();
			rectangleAd = null;
			// Clearing the id means setrectangleAdUnitId must be called again before the next
			// rectangle request.
			rectangleAdUnitId = null;
		}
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
		// Interstitials in the map are not touched by the close-all, show-all or hide-all calls.
		closeBannerAds();
		closeRectangleAds();
	}

	public void addBannerTestDeviceId(String deviceId) {

	}

	public void addRectangleTestDeviceId(String deviceId) {

	}

	public void addInterstialTestDeviceId(String deviceId) {

	}

}
