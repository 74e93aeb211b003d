/*
 * Methods the plug-in layer calls on an ads adapter: setup, ad display by info table, points,
 * debug mode, version queries, and showing, hiding or closing banner and rectangle ads.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
	public void configDeveloperInfo(Hashtable<String, String> devInfo);

	public void showAds(Hashtable<String, String> adsInfo, int pos);

	public void closeAds(Hashtable<String, String> adsInfo);

	public void queryPoints();

	public void spendPoints(int points);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public void showBannerAd();

	public void hideBannerAd();

	public void showRectangleAd();

	public void hideRectangleAd();

	public void showAllAd();

	public void hideAllAd();

	public void closeAllAd();
}
