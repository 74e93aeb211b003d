/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): the listener of an
 * ad view's events. See PublisherAdView.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
