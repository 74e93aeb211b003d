/*
 * Shows one publisher ad view as a banner or a rectangle and reports its lifecycle back through
 * AdsWrapper. showAd picks a size from the data's type, then on the main thread replaces any
 * existing view and calls bannerRectangleAdHelper. That helper builds the request from the data's
 * JSON map and the app version, starts the load and attaches a listener for load, failure, open
 * and close. It then places the view unless the activity is ending. adView is shared by the
 * main-thread runnables, so hideAds and setVisibility act only while a view exists.
 * addTestDeviceId must be called before showAd to affect the request.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Adds { 
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Replaced on every showAd and nulled by hideAds; it is read and written only inside
	 * main-thread runnables.
	 */
	protected PublisherAdView adView;
	protected AddsData data;
	protected AdSize adSize;
	protected AdDfp mAdapter;
	protected Activity activity;
	protected boolean adLoaded;
	protected String  adUnitId;
	protected String testDeviceId;
	protected Context context;
	
	protected Adds(AdDfp adapter,Context context,String addUnitId) {
		this.mAdapter = adapter;
		this.context = context;
		this.adUnitId = addUnitId;
		// The context must be an Activity, or this cast throws ClassCastException during
		// construction.
		this.activity = (Activity) context;
		data = new AddsData();
	}
	
	protected void setAdUnitId(String addUnitId){
		this.adUnitId = addUnitId;
	}
	
	protected String getAdUnitId(){
		return this.adUnitId;
	}
	
	protected void setAdSize(AdSize adSize){
		this.adSize = adSize;
	}
	
	public void hideAds() {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (adView != null) {
					AdsWrapper.removeView(adView);
					adView.destroy();
					adView = null;
				}
			}

		});
	}

	public void showAd() {

		// A banner type uses the fixed AdSize.BANNER; any other type builds a custom size from the
		// requested width and height, for example 300 by 250.
		if (data.getType() == AdsWrapper.TYPE_BANNER)
			adSize = AdSize.BANNER;
		else
			adSize = new AdSize(data.getRequestWidth(), data.getRequestHeight());
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Removes and destroys the previous view first, so at most one view from this
				// object is attached at a time.
				if (adView != null) {
					AdsWrapper.removeView(adView);				
					adView.destroy();
					adView = null;
				}
				adView = new PublisherAdView(context);
				adView.setAdUnitId(adUnitId);
				adView.setAdSizes(adSize);
				bannerRectangleAdHelper();
			}
		});

	}
	
	/**
	 * Returns null when context is null or the package lookup fails, and that null is then passed
	 * on as the "version" value.
	 */
	protected String getAppVersionName() {
		String versionName=null;
		if (context == null) {
			return versionName;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = null;
			e.printStackTrace();
		}
		return versionName;
	}
	
	@SuppressWarnings("deprecation")
	private void bannerRectangleAdHelper() {
		Bundle bundle = new Bundle();
		// Copies each JSON pair as a string into one bundle, which is then shared by the AdMob,
		// InMobi and Facebook network extras.
		for ( Map.Entry<String, String> entry : getMapData(data.getJsonMap()).entrySet() ) {
			bundle.putString(entry.getKey(),entry.getValue());
		}
		bundle.putString("version", getAppVersionName());
		PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
		// Adds a test device only when an id has been set and is non-empty.
		if (testDeviceId != null && !testDeviceId.isEmpty()) {
			request.addTestDevice(testDeviceId);
		}
		request.addCustomTargeting("version", getAppVersionName());
		request.addNetworkExtras(new AdMobExtras(bundle))
		.addNetworkExtrasBundle(InMobiAdapter.class, bundle)
		.addNetworkExtrasBundle(FacebookAdapter.class, bundle);
		
		adView.loadAd(request.build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Any type other than banner is reported as a rectangle; the same mapping is used
				// by every callback below.
				AdsWrapper.onAlnoliaAdsResult(mAdapter, data.getType() == AdsWrapper.TYPE_BANNER ? AdsWrapper.TYPE_BANNER : AdsWrapper.TYPE_RECTANGLE, AdsWrapper.RESULT_CODE_AdsReceived, adUnitId,
						  "Ads request received success!");		        
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				String errorMsg = null;
				// Turns the error code into a message, while the result code sent is always
				// RESULT_CODE_UnknownError; hideAds then removes the failed view.
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					errorMsg = "Ad request is invalid";
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					errorMsg = "Ad request is invalid";
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					errorMsg = "Ad request is successful, but no ad was returned due to lack of ad inventory.";
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					errorMsg = "Network error";
					break;
				default:
					errorMsg = "Unknow error";
					break;
				}
				AdsWrapper.onAlnoliaAdsResult(mAdapter,  data.getType() == AdsWrapper.TYPE_BANNER ? AdsWrapper.TYPE_BANNER : AdsWrapper.TYPE_RECTANGLE, AdsWrapper.RESULT_CODE_UnknownError, adUnitId, errorMsg);
				hideAds();			         
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdsWrapper.onAlnoliaAdsResult(mAdapter, data.getType() == AdsWrapper.TYPE_BANNER ? AdsWrapper.TYPE_BANNER : AdsWrapper.TYPE_RECTANGLE, AdsWrapper.RESULT_CODE_AdsDismissed, adUnitId,
						  "Ads Closed");     	     
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				AdsWrapper.onAlnoliaAdsResult(mAdapter, data.getType() == AdsWrapper.TYPE_BANNER ? AdsWrapper.TYPE_BANNER : AdsWrapper.TYPE_RECTANGLE, AdsWrapper.RESULT_CODE_AdsShown, adUnitId,
						  "Ads Shown");
			}
		});
		
		// Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
		// alone.
		boolean isDestroyed = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		     isDestroyed = activity.isDestroyed();
		// Placement is skipped when the activity is ending, but the load already started above
		// still runs.
		if (!isDestroyed && !activity.isFinishing()) {
			if(data.getType() == AdsWrapper.TYPE_BANNER)
				AdsWrapper.alnoliaBannerAdView(adView,data.getPosition(),data.getHorizontalMargin(),data.getVerticalMargin());
			else
				AdsWrapper.alnoliaRectangleAdView(adView, data.getRequestWidth(),data.getRequestHeight(), data.getRequiredWidth(), 
						data.getRequiredHeight(), data.getPosition(), data.getHorizontalMargin(),
						data.getVerticalMargin());
		}		
	}
	
	/**
	 * getString turns non-string values into text; on a JSONException the loop stops and the pairs
	 * copied so far are returned.
	 */
	protected HashMap<String, String> getMapData(JSONObject jsonMap) {
		HashMap<String, String> mapData = new HashMap<String, String>();
		if (jsonMap != null) {
			try {
				Iterator<String> iter = jsonMap.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = jsonMap.getString(key);
					mapData.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mapData;
	}
	
	public void addTestDeviceId(String testId) {
		this.testDeviceId = testId;
	}
	
	/**
	 * Takes a View visibility constant and does nothing while no ad view exists.
	 */
	public void setVisibility(final int visibility) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					adView.setVisibility(visibility);						
				}
			}
		});
	}
}
