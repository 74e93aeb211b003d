/*
 * Stand-in for the Vmax ads SDK (an ad service is not rebuilt here): the listener of a
 * VmaxAdView's events.
 */
package com.vmax.android.ads.common;

import com.vmax.android.ads.api.VmaxAdView;

public interface VmaxAdListener {
	void adViewDidCacheAd(VmaxAdView adView);

	void adViewDidLoadAd(VmaxAdView adView);

	VmaxAdView didFailedToLoadAd(String error);

	VmaxAdView didFailedToCacheAd(String error);

	void didInteractWithAd(VmaxAdView adView);

	void onVideoCompleted();

	void willDismissAd(VmaxAdView adView);

	void willPresentAd(VmaxAdView adView);
}
