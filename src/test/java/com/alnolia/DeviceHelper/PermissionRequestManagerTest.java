/*
 * Runs PermissionRequestManager against GameTest's Robolectric activity, reading prompts from the
 * shadow's last permission request and recording each callback answer as "permission result" so a
 * whole sequence compares as one list. It covers an already granted permission, a prompt and its
 * answer, a remembered answer reused unless forced, and a missing context.
 */
package com.alnolia.DeviceHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.GameTest;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class PermissionRequestManagerTest extends GameTest {
	/**
	 * JUnit makes a new instance for each test method, so answers starts empty each time.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final PermissionResponseCallback callback = new PermissionResponseCallback() {
		public void isPermissionGranted(String permission, boolean result) {
			answers.add(permission + " " + result);
		}
	};

	private String[] lastAsked() {
		// Null means the activity has not asked for any permission yet.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		return request == null ? null : request.requestedPermissions;
	}

	/** The user's answer, as the system hands it to the activity. */
	private void answer(String[] permissions, int result) {
		// One result per answer, so each call answers a single permission.
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result });
		// The "@android:requestPermissions:" who string makes the activity handle this result as a
		// permission answer and pass it to onRequestPermissionsResult.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
				from(String.class, "@android:requestPermissions:"), from(int.class, 0), from(int.class, Activity.RESULT_OK),
				from(Intent.class, data), from(String.class, "answer"));
	}

	@Test
	public void grantedPermissionIsAnsweredAtOnce() {
		// Granted up front, so the callback fires synchronously and no prompt is shown.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		PermissionRequestManager.requestPermission(Manifest.permission.CAMERA, callback);
		assertEquals("[android.permission.CAMERA true]", answers.toString());
		assertNull(lastAsked());
	}

	@Test
	public void userIsAskedAndTheAnswerReachesTheCallback() {
		String[] contacts = { Manifest.permission.READ_CONTACTS };
		String[] location = { Manifest.permission.ACCESS_FINE_LOCATION };
		PermissionRequestManager.requestPermission(contacts[0], callback);
		assertArrayEquals(contacts, lastAsked());
		answer(contacts, PackageManager.PERMISSION_GRANTED);
		PermissionRequestManager.requestPermission(location[0], callback);
		assertArrayEquals(location, lastAsked());
		answer(location, PackageManager.PERMISSION_DENIED);
		assertEquals("[android.permission.READ_CONTACTS true, android.permission.ACCESS_FINE_LOCATION false]", answers.toString());

		// answered before: not asked again unless forced
		ShadowActivity.PermissionsRequest answered = shadowOf(activity).getLastRequestedPermission();
		PermissionRequestManager.requestPermission(location[0], callback);
		// The same request object before and after shows that no new prompt was made, and the
		// third answer repeats the earlier denial.
		assertSame(answered, shadowOf(activity).getLastRequestedPermission());
		assertEquals("android.permission.ACCESS_FINE_LOCATION false", answers.get(2));
		// The true flag asks again even though an answer is stored.
		PermissionRequestManager.requestPermission(location[0], callback, true);
		assertNotSame(answered, shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void withoutContextTheAnswerIsNo() {
		// Resets the shared context to null; the manager then answers false at once.
		PluginWrapper.init(null);
		PermissionRequestManager.requestPermission(Manifest.permission.RECORD_AUDIO, callback);
		assertEquals("[android.permission.RECORD_AUDIO false]", answers.toString());
	}
}
