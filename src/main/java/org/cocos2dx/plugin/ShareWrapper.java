package org.cocos2dx.plugin;

/**
 * Delivers share results to native code on the GL thread, keyed by the adapter's class name in
 * slash form.
 */
public class ShareWrapper {

	public static void onShareResult(final InterfaceShare adapter, final int ret, final String msg) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String name = adapter.getClass().getName().replace('.', '/');
				nativeOnShareResult(name, ret, msg);
			}
		});
	}

	private static native void nativeOnShareResult(String className, int ret, String msg);
}
