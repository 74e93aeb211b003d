package org.cocos2dx;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game's Activity as the user does, before each test, and clears what reached native
 * code. Background tasks run at once, so that idle() also ends them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;
	protected FrameLayout content;

	@Before
	public void startGame() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		content = activity.findViewById(android.R.id.content);
		NativeShadows.calls.clear();
	}

	/** The layout of the ad wrapper at index in the content frame, and the ad in it. */
	protected FrameLayout.LayoutParams placement(int index) {
		return (FrameLayout.LayoutParams) content.getChildAt(index).getLayoutParams();
	}

	protected View adAt(int index) {
		return ((ViewGroup) content.getChildAt(index)).getChildAt(0);
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	protected static void assertNative(String call) {
		assertTrue(call + " not in " + NativeShadows.calls, NativeShadows.calls.contains(call));
	}
}
