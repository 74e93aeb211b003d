package org.cocos2dx.plugin;

/**
 * Delivers purchase results to native code on the GL thread, keyed by the adapter's class name in
 * slash form, as AdsWrapper does for ads.
 */
public class IAPWrapper {

	public static void onPayResult(final InterfaceIAP adapter, final int ret, final String msg, final String originalJson, final String signature) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String name = adapter.getClass().getName().replace('.', '/');
				nativeOnPayResult(name, ret, msg, originalJson, signature);
			}
		});
	}

	public static void onQueryItemsResult(final InterfaceIAP adapter, final int ret, final String[] items) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String name = adapter.getClass().getName().replace('.', '/');
				nativeOnQueryItemsResult(name, ret, items);
			}
		});
	}

	private static native void nativeOnPayResult(String className, int ret, String msg, String originalJson, String signature);
	private static native void nativeOnQueryItemsResult(String className, int ret, String[] items);
}
