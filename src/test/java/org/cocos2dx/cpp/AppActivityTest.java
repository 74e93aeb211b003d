/*
 * Checks how a started AppActivity joins the plug-in layer. It must become the PluginWrapper
 * context, hold one view in its content frame, and forward pause, resume, destroy, activity
 * results and permission results to listeners added through PluginWrapper, in the order they
 * happen. A second test checks that a share result reaches the native shadow once the main looper
 * idles.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.NativeShadows;
import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.ShareVia;
import org.cocos2dx.plugin.ShareWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startedActivityHandsItsEventsToTheListeners() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		assertSame(activity, PluginWrapper.getContext());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());

		final List<String> events = new ArrayList<String>();
		PluginWrapper.addListener(new PluginListener() {
			public void onResume() {
				events.add("resume");
			}

			public void onPause() {
				events.add("pause");
			}

			public void onDestroy() {
				events.add("destroy");
			}

			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				events.add("result " + requestCode + " " + resultCode);
				return true;
			}

			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				events.add("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
			}
		});
		// The listener is added after setup, so the first event it records is this pause and not
		// the start-up resume.
		controller.pause().resume();
		Intent request = new Intent(Intent.ACTION_VIEW);
		activity.startActivityForResult(request, 7);
		// receiveResult feeds the result back through onActivityResult. RESULT_OK is -1, which the
		// expected "result 7 -1" relies on.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		activity.onRequestPermissionsResult(3, new String[] { "android.permission.CAMERA" }, new int[] { 0 });
		// The listener has no stop callback, so this sequence adds only pause and destroy to the
		// list.
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("pause", "resume", "result 7 -1", "permissions 3 [android.permission.CAMERA] [0]", "pause", "destroy"), events);
	}

	@Test
	public void resultOnTheGLThreadReachesNativeCode() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Cleared after setup so the check sees only the share result.
		NativeShadows.calls.clear();
		ShareWrapper.onShareResult(new ShareVia(PluginWrapper.getContext()), 4, "Share Closed");
		ShadowLooper.idleMainLooper();
		assertTrue(NativeShadows.calls.contains("onShareResult org/cocos2dx/plugin/ShareVia 4 Share Closed"));
	}
}
