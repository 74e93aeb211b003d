/*
 * Stand-in for the Google Mobile Ads SDK's DFP ad view (an ad service is not rebuilt here). It
 * fetches nothing: it shows a plain solid placeholder of its ad size, writes each request to the
 * log, and answers loadAd later on the main thread, loaded, or failed as an invalid request when
 * it has no ad unit id.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
	private static final String TAG = "PublisherAdView";

	private String adUnitId;
	private AdSize adSize = AdSize.BANNER;
	private AdListener adListener;
	private boolean destroyed;

	public PublisherAdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... adSizes) {
		adSize = adSizes[0];
		requestLayout();
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		Log.i(TAG, "request " + adUnitId + " " + adSize.getWidth() + "x" + adSize.getHeight() + " " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || adListener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				} else {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
				resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
	}
}
