/*
 * Checks push messaging end to end. Asking for a token starts the registration service; the token
 * then reaches native code, and a later request answers at once without a new service start.
 * Without a network no service starts. Incoming messages become notifications only for matching
 * versions, and each opens the game or the given link.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.List;

import org.cocos2dx.GameTest;
import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends GameTest {

	private ShadowApplication application() {
		return shadowOf(activity.getApplication());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Intent message(String payload, String link, String version) {
		// Builds a message intent in the shape the service reads: payload text, an optional link
		// under action, and an optional version list.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload)
				.putExtra("action", link).putExtra("version", version);
	}

	@Test
	public void tokenIsRegisteredThroughTheServiceThenDeliveredAtOnce() {
		GCMHelper.getPushToken();
		Intent registration = application().getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		// the system runs the service with the registration
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// Every looper is idled, not only the main one, so work posted to any of them has run
		// before the check.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		// The token is read back from the registration intent itself, so the test needs no fixed
		// value.
		String token = registration.getStringExtra("registration_id");
		assertNative("onPushTokenReceived " + token);

		org.cocos2dx.NativeShadows.calls.clear();
		GCMHelper.getPushToken();
		assertNative("onPushTokenReceived " + token);
		// The second request answers from the token already received, without starting the service
		// again.
		assertNull(application().getNextStartedService());
	}

	@Test
	public void withoutNetworkNoTokenIsAsked() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GCMHelper.getPushToken();
		assertNull(application().getNextStartedService());
	}

	@Test
	public void messagesForThisVersionAreShownAndOpenTheGameOrTheirLink() {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		service.onMessage(activity, message("Come back", null, null));
		service.onMessage(activity, message("New event", "https://example.com/event", "v1_v2"));
		// Messages with no version or with "v1_v2" are shown, but "v2" alone is not, so two of the
		// three messages produce notifications.
		service.onMessage(activity, message("Only for v2", null, "v2"));

		List<Notification> shown = notifications();
		assertEquals(2, shown.size());
		Notification game = shown.get(0);
		assertEquals("Game", game.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", game.extras.getString(Notification.EXTRA_TEXT));
		// A message without a link opens AppActivity, under the title Game.
		assertEquals(AppActivity.class.getName(), shadowOf(game.contentIntent).getSavedIntent().getComponent().getClassName());
		Intent link = shadowOf(shown.get(1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// A link turns the notification's intent into an ACTION_VIEW of that address.
		assertEquals("https://example.com/event", link.getDataString());
	}
}
