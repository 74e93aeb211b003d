package org.cocos2dx.plugin;

/**
 * Delivers share results to native code on the GL thread, keyed by the adapter's class name in
 * slash form.
 */
public class ShareWrapper {

	public static void onShareResult(InterfaceShare adapter, final int ret, final String msg) {
		final InterfaceShare curObj = adapter;
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String name = curObj.getClass().getName().replace('.', '/');
				nativeOnShareResult(name, ret, msg);
			}
		});
	}

	private static native void nativeOnShareResult(String className, int ret, String msg);
}
