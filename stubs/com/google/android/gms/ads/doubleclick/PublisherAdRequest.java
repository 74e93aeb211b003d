/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): a DFP ad request.
 * What it would send shows in its text, which PublisherAdView writes to the log.
 */
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PublisherAdRequest {
	private final String text;

	private PublisherAdRequest(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();
		private final Bundle customTargeting = new Bundle();
		private final Map<String, Bundle> networkExtras = new LinkedHashMap<String, Bundle>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addCustomTargeting(String key, String value) {
			customTargeting.putString(key, value);
			return this;
		}

		public Builder addNetworkExtras(AdMobExtras extras) {
			networkExtras.put("AdMob", extras.getExtras());
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass.getSimpleName(), extras);
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest("testDevices=" + testDevices + " targeting=" + customTargeting
					+ " extras=" + networkExtras);
		}
	}
}
