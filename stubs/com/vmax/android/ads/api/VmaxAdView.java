/*
 * Stand-in for the Vmax ads SDK's ad view (an ad service is not rebuilt here). It fetches
 * nothing: it shows a plain solid placeholder, writes each request with its settings to the log,
 * and answers on the main thread. loadAd answers adViewDidLoadAd; cacheAd answers
 * adViewDidCacheAd, and showAd of the cached ad then answers adViewDidLoadAd. An interstitial
 * shows itself full screen until it is dismissed. Without an ad unit id a request fails.
 */
package com.vmax.android.ads.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.vmax.android.ads.common.VmaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class VmaxAdView extends View {
	public static final int UX_BANNER = 0;
	public static final int UX_INLINE_DISPLAY = 1;
	public static final int UX_INTERSTITIAL = 2;
	public static final String AD_CACHED = "Ad Cached";
	public static final String AD_LOADED = "Ad Loaded";
	private static final String TAG = "VmaxAdView";

	private final Activity activity;
	private final String adUnitId;
	private final int uxType;
	private Map<String, String> adSettings = new HashMap<String, String>();
	private VmaxAdListener adListener;
	private boolean cached;

	public VmaxAdView(Activity activity, String adUnitId, int uxType) {
		super(activity);
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.uxType = uxType;
		setBackgroundColor(uxType == UX_INTERSTITIAL ? Color.rgb(0x6a, 0x1b, 0x9a) : Color.rgb(0x15, 0x65, 0xc0));
	}

	public void setAdSettings(Map<String, String> adSettings) {
		this.adSettings = adSettings;
		requestLayout();
	}

	public void setAdListener(VmaxAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No ad is fetched, so there is nothing to refresh.
	 */
	public void setRefresh(boolean refresh) {
	}

	public void loadAd() {
		request(false);
	}

	public void cacheAd() {
		request(true);
	}

	/**
	 * Does nothing until an ad is cached.
	 */
	public void showAd() {
		if (cached) {
			cached = false;
			present();
		}
	}

	private void request(final boolean cache) {
		Log.i(TAG, "request " + adUnitId + " " + adSettings);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					if (cache) {
						adListener.didFailedToCacheAd("No ad unit id");
					} else {
						adListener.didFailedToLoadAd("No ad unit id");
					}
				} else if (cache) {
					cached = true;
					adListener.adViewDidCacheAd(VmaxAdView.this);
				} else {
					present();
				}
			}
		});
	}

	private void present() {
		if (uxType == UX_INTERSTITIAL) {
			adListener.willPresentAd(this);
			Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.setContentView(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					adListener.willDismissAd(VmaxAdView.this);
				}
			});
			dialog.show();
		}
		adListener.adViewDidLoadAd(this);
	}

	/**
	 * A banner is 320x50 dp, an inline ad the size of its "sbd" setting.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String[] size = (adSettings.containsKey("sbd") ? adSettings.get("sbd") : "320x50").split("x");
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (Integer.parseInt(size[0]) * density), widthMeasureSpec),
				resolveSize((int) (Integer.parseInt(size[1]) * density), heightMeasureSpec));
	}
}
