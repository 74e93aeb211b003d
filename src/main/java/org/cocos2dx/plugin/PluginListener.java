package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * Activity events that PluginWrapper hands to the plug-ins registered with addListener.
 */
public interface PluginListener {
	public void onResume();

	public void onPause();

	public void onDestroy();

	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
