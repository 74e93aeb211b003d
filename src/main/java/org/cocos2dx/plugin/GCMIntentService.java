/*
 * Handles GCM callbacks. On creation it sets the sender id from GCMHelper, it passes new
 * registration ids to GCMHelper.OnTokenReceived, and it turns incoming messages into notifications
 * through NotificationGenerator. A message's "payload" extra is the notification body, and a
 * non-empty "action" extra makes it a link notification. A non-empty "version" extra restricts
 * display to messages whose underscore-separated list contains "v1".
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public static final String	LINK_EXTRA		= "action";
	public static final String	MESSAGE_EXTRA	= "payload";
	public static final String	VERSION_EXTRA	= "version";

	private static final String	VERSION			= "v1";

	@Override
	public void onCreate() {
		super.onCreate();
		String senderid = GCMHelper.getSenderId(this);
		String[] supported = { senderid };
		// getSenderId may return null, in which case the array holds a single null entry.
		this.SetSenderIds(supported);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		GCMHelper.OnTokenReceived(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		String body = intent.getExtras().getString(MESSAGE_EXTRA);
		String version = intent.getExtras().getString(VERSION_EXTRA);
		String link = intent.getExtras().getString(LINK_EXTRA);

		// Example: a version of "v1_v2" splits into "v1" and "v2" and is shown; "v2_v3" is
		// dropped; "v10" is dropped because matching is by exact equality.
		if (version == null || version.isEmpty()) {
			// no versions mentioned, generate notification
			if (link != null && !link.isEmpty())
				// not empty
				NotificationGenerator.generateLinkNotification(context, body, link);
			else
				NotificationGenerator.generateNotification(context, body);
		} else {
			// Versions mentioned, generate notifications only when versions are
			// included
			String[] versions = version.split("_");

			if (ContainsVersion(versions, VERSION)) {
				// this notification is for this version
				if (link != null && !link.isEmpty())
					// not empty
					NotificationGenerator.generateLinkNotification(context, body, link);
				else
					NotificationGenerator.generateNotification(context, body);
			}
		}
	}

	/**
	 * The comparison is exact and case-sensitive, and a null or empty array gives false.
	 */
	public boolean ContainsVersion(String[] arr, String targetValue) {
		boolean status = false;
		if (arr != null && arr.length > 0) {
			for (String s : arr) {
				if (s.equals(targetValue)) {
					return true;
				}
			}
		}
		return status;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
