/*
 * Checks the ShareVia plug-in's sharing flows on a package manager with three installed apps that
 * accept ACTION_SEND. The share builds a chooser with one intent per app and can keep only named
 * apps. Direct targets and mail are also covered, along with the result codes sent to native code
 * when a target is missing or the share returns.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.GameTest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class ShareViaTest extends GameTest {
	private ShareVia shareVia;

	@Before
	public void installShareApps() throws Exception {
		// The first app also takes message/rfc822, while the other two take only text/plain.
		install("com.mail", "Mail", "text/plain", "message/rfc822");
		install("com.twitter.android", "Twitter", "text/plain");
		install("com.chat", "Chat", "text/plain");
		shareVia = new ShareVia(activity);
	}

	private void install(String packageName, String label, String... types) throws Exception {
		ActivityInfo app = new ActivityInfo();
		app.packageName = packageName;
		// The intent filter is tied to the component built from this package and name.
		app.name = packageName + ".ShareActivity";
		app.nonLocalizedLabel = label;
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addOrUpdateActivity(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		for (String type : types) {
			filter.addDataType(type);
		}
		packageManager.addIntentFilterForActivity(new ComponentName(packageName, app.name), filter);
	}

	/** The intents of the chooser that the last share opened, by package. */
	private Map<String, Intent> chooserIntents() {
		// Each call removes one started activity from the queue, so calls must match share calls
		// one for one.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser carries one intent in EXTRA_INTENT and the rest in EXTRA_INITIAL_INTENTS.
		// Merging both gives one intent per app, keyed by its package.
		List<Parcelable> intents = new ArrayList<Parcelable>(Arrays.asList(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)));
		intents.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
		Map<String, Intent> byPackage = new HashMap<String, Intent>();
		for (Parcelable intent : intents) {
			byPackage.put(((Intent) intent).getPackage(), (Intent) intent);
		}
		return byPackage;
	}

	@Test
	public void shareOpensAChooserWithAnIntentForEachApp() throws Exception {
		// Chat is named as text-only, so its intent gets no stream while the other apps get the
		// file.
		shareVia.fillOnlyTextSharingApps("Chat");
		shareVia.share(new JSONObject("{\"Param1\":\"Level 3\",\"Param2\":\"I reached level 3\",\"Param3\":\"shot.png\"}"));
		Map<String, Intent> intents = chooserIntents();
		assertEquals(3, intents.size());
		assertEquals("Level 3", intents.get("com.mail").getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.parse("file:///shot.png"), intents.get("com.twitter.android").getParcelableExtra(Intent.EXTRA_STREAM));
		assertNull(intents.get("com.chat").getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("I reached level 3", intents.get("com.chat").getStringExtra(Intent.EXTRA_TEXT));

		shareVia.shareWithShortMessage(new JSONObject("{\"Param1\":\"Level 3\",\"Param2\":\"I reached level 3\","
				+ "\"Param3\":\"Level 3!\",\"Param4\":\"\"}"));
		intents = chooserIntents();
		// With a short message in Param3, the second installed app gets the short message as its
		// text, while mail keeps the full message.
		assertEquals("Level 3!", intents.get("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("I reached level 3", intents.get("com.mail").getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void applicationListKeepsTheNamedAppsOnly() throws Exception {
		shareVia.shareWithApplicationList(new JSONObject("{\"Param1\":\"Twitter, MAIL\",\"Param2\":\"Level 3\","
				+ "\"Param3\":\"I reached level 3\",\"Param4\":\"\"}"));
		Map<String, Intent> intents = chooserIntents();
		// Param1 "Twitter, MAIL" keeps two of the three apps and leaves out Chat.
		assertEquals(2, intents.size());
		assertFalse(intents.containsKey("com.chat"));

		shareVia.shareWithApplicationList(new JSONObject("{\"Param1\":\"Facebook\",\"Param2\":\"Level 3\","
				+ "\"Param3\":\"I reached level 3\",\"Param4\":\"\"}"));
		// When no installed app matches the list, the chooser's main intent has no package, so any
		// app can take it.
		Intent anyApp = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(anyApp.getPackage());
		assertEquals("I reached level 3", anyApp.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingAppsAnswerTheirErrorCodes() throws Exception {
		// as on a device, starting an activity that is not installed fails
		shadowOf(activity.getApplication()).checkActivities(true);
		shareVia.shareViaTwitter("Level 3!");
		shareVia.shareViaWhatsApp("Level 3!");
		shareVia.shareViaMail(new JSONObject("{\"Param1\":\"friend@example.com\",\"Param2\":\"Level 3\",\"Param3\":\"Hi\"}"));
		idle();
		// Each missing target gets its own code: 7 and 5 for the two direct targets, and 6 with a
		// prompt to configure mail.
		assertNative("onShareResult org/cocos2dx/plugin/ShareVia 7 Twitter error");
		assertNative("onShareResult org/cocos2dx/plugin/ShareVia 5 WhatsApp error");
		assertNative("onShareResult org/cocos2dx/plugin/ShareVia 6 Your device can't send mail. Please configure mail.");
	}

	@Test
	public void mailOpensWithReceiverSubjectAndBody() throws Exception {
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.mail";
		mail.activityInfo.name = "com.mail.ComposeActivity";
		// A resolvable mailto: ACTION_SENDTO makes mail available; without it, the same call fails
		// as in the previous test.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
		shareVia.shareViaMail(new JSONObject("{\"Param1\":\"friend@example.com\",\"Param2\":\"Level 3\",\"Param3\":\"Hi\"}"));
		idle();
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Uri.parse("mailto:"), sent.getData());
		// The receiver goes in as a one-element EXTRA_EMAIL array, with Param2 as the subject and
		// Param3 as the body.
		assertArrayEquals(new String[] { "friend@example.com" }, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Level 3", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hi", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void returningFromTheShareAnswersShareClosed() throws Exception {
		shareVia.share(new JSONObject("{\"Param1\":\"Level 3\",\"Param2\":\"I reached level 3\",\"Param3\":\"\"}"));
		// peek leaves the chooser in the queue, and the same intent is handed back as the
		// cancelled result.
		Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled return from the share is answered with code 4 and "Share Closed".
		assertNative("onShareResult org/cocos2dx/plugin/ShareVia 4 Share Closed");
	}
}
