/*
 * Wraps one VmaxAdView and the VmaxAddsData that configures it, and creates, changes and removes
 * the view on the main thread through PluginWrapper.runOnMainThread. adHelper builds the view,
 * maps the wrapper ad type to an SDK type, adds size settings for rectangles and attaches a
 * listener that reports SDK events to AdsWrapper.onAlnoliaAdsResult. Banner and rectangle views
 * are placed on screen only once the SDK reports them loaded. Caching turns refresh off for
 * non-interstitials, and showAd turns it back on.
 */
package org.cocos2dx.plugin;

import android.app.Activity;

import com.vmax.android.ads.api.VmaxAdView;
import com.vmax.android.ads.common.VmaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class VmaxAdds {

	Vmax mAdapter;
	VmaxAddsData data;
	/**
	 * Assigned and cleared only inside main-thread tasks; null until adHelper's task runs and
	 * again after hideAds.
	 */
	VmaxAdView vmaxAdView;

	public VmaxAdds(Vmax adapter, VmaxAddsData data) {
		this.mAdapter = adapter;
		this.data = data;
	}

	public void setVmaxAddsData(VmaxAddsData data) {
		this.data = data;
	}

	public VmaxAddsData getVmaxAddsData() {
		return data;
	}

	public void loadAndshowAd() {
		adHelper(false);
	}

	public void loadAd() {
		adHelper(true);
	}

	public void showAd() {

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Does nothing if the creation task has not run yet or the view was already
				// hidden.
				if (vmaxAdView != null) {
					vmaxAdView.showAd();
					vmaxAdView.setRefresh(true);
				}
			}
		});

	}

	public void hideAds() {

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (vmaxAdView != null) {
					vmaxAdView.setRefresh(false);
					AdsWrapper.removeView(vmaxAdView);
					vmaxAdView = null;
				}

			}
		});
	}

	public void setVisibility(final int visibility) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (vmaxAdView != null) {
					vmaxAdView.setVisibility(visibility);
				}

			}
		});
	}

	private void adHelper(final boolean onlyLoadAd) {

		// Most callbacks report with this captured object, but adViewDidLoadAd reads the data
		// field, so a setVmaxAddsData after this call changes where the view is placed.
		final VmaxAddsData finalAddsData = data;

		if (getVmaxAdType(data.getAdType()) != VmaxAdView.UX_INTERSTITIAL) {
			// Posted ahead of the creation task; if it ran after that task it would remove and
			// null the new view. Interstitials skip this, so reloading one just replaces the
			// field.
			hideAds();
		}

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {

				final int adsWrapperType = finalAddsData.getAdType();
				int vmaxAdType = getVmaxAdType(adsWrapperType);
				vmaxAdView = new VmaxAdView((Activity) PluginWrapper.getContext(), finalAddsData.getAdUnitId(), vmaxAdType);

				if (vmaxAdType == VmaxAdView.UX_INLINE_DISPLAY) {
					// Must run before getVmaxAdSize, which reads the rectangle request size this
					// call writes; on fresh data the reverse order would give sbd "0x0".
					String scale = getVmaxAdScaleAndSetRectangleSize(finalAddsData);
					String sbd = getVmaxAdSize(finalAddsData);
					Map<String, String> adSettings = new HashMap<String, String>();
					if (!scale.isEmpty()) {
						adSettings.put("scale", scale);
					}
					adSettings.put("sbd", sbd);

					vmaxAdView.setAdSettings(adSettings);
				}

				vmaxAdView.setAdListener(new VmaxAdListener() {

					@Override
					public void adViewDidCacheAd(VmaxAdView adView) {
						AdsWrapper.onAlnoliaAdsResult(mAdapter, adsWrapperType,
								AdsWrapper.RESULT_CODE_AdsReceived, finalAddsData.getAdUnitId(), VmaxAdView.AD_CACHED);
					}

					@Override
					public void adViewDidLoadAd(final VmaxAdView adView) {
						// A view hidden before loading finishes gets neither a result nor
						// placement.
						if (vmaxAdView != null) {
							AdsWrapper.onAlnoliaAdsResult(mAdapter, data.getAdType(), AdsWrapper.RESULT_CODE_AdsReceived, data.getAdUnitId(), VmaxAdView.AD_LOADED); // Ad Loaded

							if (data.getAdType() == AdsWrapper.TYPE_BANNER) {
								AdsWrapper.alnoliaBannerAdView(adView, data.getPosition(), data.getHorizontalMargin(), data.getVerticalMargin());
							} else if (data.getAdType() == AdsWrapper.TYPE_RECTANGLE) {
								AdsWrapper.vmaxRectangleView(adView, data.getRequestWidth(), data.getRequestHeight(), data.getRequiredWidth(),
										data.getRequiredHeight(), data.getPosition(), data.getHorizontalMargin(), data.getVerticalMargin());
							}
						}
					}

					@Override
					public VmaxAdView didFailedToLoadAd(String error) {
						AdsWrapper.onAlnoliaAdsResult(mAdapter, adsWrapperType, AdsWrapper.RESULT_CODE_UnknownError, finalAddsData.getAdUnitId(), error);
						return vmaxAdView;
					}

					@Override
					public VmaxAdView didFailedToCacheAd(String error) {
						AdsWrapper.onAlnoliaAdsResult(mAdapter, adsWrapperType, AdsWrapper.RESULT_CODE_UnknownError, finalAddsData.getAdUnitId(), error);
						return vmaxAdView;
					}

					@Override
					public void didInteractWithAd(VmaxAdView adView) {
						AdsWrapper.onAlnoliaAdsResult(mAdapter, adsWrapperType, AdsWrapper.RESULT_CODE_AdsShown, finalAddsData.getAdUnitId(), "Ad Clicked"); // Detecting Ad has been Clicked
					}

					@Override
					public void onVideoCompleted() {
					}

					@Override
					public void willDismissAd(VmaxAdView adView) {
						AdsWrapper.onAlnoliaAdsResult(mAdapter, adsWrapperType, AdsWrapper.RESULT_CODE_AdsDismissed, finalAddsData.getAdUnitId(), "Ads Dismissed");
					}

					@Override
					public void willPresentAd(VmaxAdView adView) {
					}

				});
				
				if (vmaxAdView != null) {
					// A cached banner or rectangle stays without refresh until showAd enables it;
					// interstitials leave refresh untouched.
					if (onlyLoadAd) {
						if (getVmaxAdType(finalAddsData.getAdType()) != VmaxAdView.UX_INTERSTITIAL) {
							vmaxAdView.setRefresh(false);
						}
						vmaxAdView.cacheAd();
					} else {
						vmaxAdView.loadAd();
					}
				}

			}
		});

	}

	// Unknown wrapper types are passed through unchanged
	private final int getVmaxAdType(int adsWrapperAdType) {
		int vmaxAdType = adsWrapperAdType;
		switch (adsWrapperAdType) {
		case AdsWrapper.TYPE_BANNER:
			vmaxAdType = VmaxAdView.UX_BANNER;
			break;

		case AdsWrapper.TYPE_RECTANGLE:
			vmaxAdType = VmaxAdView.UX_INLINE_DISPLAY;
			break;

		case AdsWrapper.TYPE_INTERESTITIAL:
			vmaxAdType = VmaxAdView.UX_INTERSTITIAL;
			break;

		default:
			break;
		}

		return vmaxAdType;
	}

	private String getVmaxAdSize(VmaxAddsData addsData) {

		// Example: a 300x250 rectangle request size gives "300x250".
		return String.valueOf(addsData.getRectangleRequestWidth()) + "x"
				+ String.valueOf(addsData.getRectangleRequestHeight());
	}

	private String getVmaxAdScaleAndSetRectangleSize(VmaxAddsData addsData) {

		String scaleMultiplier = "";

		// Example: a 180x150 request is asked for as 300x250 with scale "60"; any other size, such
		// as 320x50, is requested unchanged and no scale setting is added.
		if (addsData.getRequestWidth() == 180
				&& addsData.getRequestHeight() == 150) {
			addsData.setRectangleRequestWidth(300);
			addsData.setRectangleRequestHeight(250);
			scaleMultiplier = "60";
		} else {
			addsData.setRectangleRequestWidth(addsData.getRequestWidth());
			addsData.setRectangleRequestHeight(addsData.getRequestHeight());
		}
		return scaleMultiplier;
	}
}
