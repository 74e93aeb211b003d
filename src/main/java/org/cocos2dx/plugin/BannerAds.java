/*
 * A banner variant of Adds, built from the same adapter, context and key id.
 */
package org.cocos2dx.plugin;

import android.content.Context;

public class BannerAds extends Adds {
	
	public BannerAds(AdDfp adapter, Context context, String keyId)
	{
		super(adapter, context, keyId);
	}
}
