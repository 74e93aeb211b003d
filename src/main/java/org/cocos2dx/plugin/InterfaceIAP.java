/*
 * Methods an in-app purchase adapter implements; IAPWrapper takes the adapter itself to key the
 * results it sends to native code.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void getProductsInfo(String[] skus);

	public void payForProduct(Hashtable<String, String> info);

	public void consumeProduct(Hashtable<String, String> info);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
