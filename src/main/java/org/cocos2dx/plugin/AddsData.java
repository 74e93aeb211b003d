package org.cocos2dx.plugin;

/**
 * The settings of a DFP ad: those of VmaxAddsData, read by Adds through getType.
 */
public class AddsData extends VmaxAddsData {

	/**
	 * 0 banner, any other value rectangle.
	 */
	public int getType() {
		return getAdType();
	}
}
