/*
 * Both entry points build only the Intent that a tap launches and leave the rest to post, which
 * wraps it in a PendingIntent, builds an auto-cancelling notification with the app's icon and
 * label, and numbers it from a shared counter.
 */
package org.cocos2dx.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnolia.installreferernotifier.Helper;

/**
 * Posts a notification titled with the app's name. Each message gets its own notification.
 */
public class NotificationGenerator {

	/**
	 * Static, so numbering restarts at 0 in each new process, and a fresh notification can then
	 * replace one left from before that has the same id.
	 */
	private static int notificationId = 0;

	/**
	 * Tapping the notification opens the game.
	 */
	public static void generateNotification(Context context, String message) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		post(context, message, intent);
	}

	/**
	 * Tapping the notification opens link.
	 */
	public static void generateLinkNotification(Context context, String message, String link) {
		post(context, message, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	@SuppressWarnings("deprecation")
	private static void post(Context context, String message, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(Helper.getApplicationName(context))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post-increment: the first notification gets id 0, the next 1.
		manager.notify(notificationId++, notification);
	}
}
