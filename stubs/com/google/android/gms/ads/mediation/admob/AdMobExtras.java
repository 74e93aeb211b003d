/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): extras for the
 * AdMob network, carried by a PublisherAdRequest.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
	private final Bundle extras;

	public AdMobExtras(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}
}
