/*
 * Checks that pausing the game schedules a wake-up alarm about thirty seconds ahead, aimed at
 * AlarmReceiver, and that firing it posts one notification that opens AppActivity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.cocos2dx.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class AlarmTest extends GameTest {

	@Test
	public void pausingTheGameSetsAReminderThatEndsInANotification() throws Exception {
		long now = System.currentTimeMillis();
		controller.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger must lie within 5 000 ms of now + 30 000. For example, now + 31 000 passes
		// and now + 36 000 fails.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 30000) < 5000);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sending the pending intent delivers it to the receiver, and idle() runs the posted work
		// before the notifications are read.
		alarm.operation.send();
		idle();
		List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(AppActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
