/*
 * Adds subclass with no behaviour of its own; the constructor forwards its arguments unchanged.
 */
package org.cocos2dx.plugin;

import android.content.Context;

public class RectangleAds  extends Adds {
	public RectangleAds(AdDfp adapter, Context context, String adUnitId) {
		super(adapter, context, adUnitId);
	}
}
