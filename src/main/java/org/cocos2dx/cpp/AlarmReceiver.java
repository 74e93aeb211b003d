package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.plugin.NotificationGenerator;

/**
 * Receives the reminder that AlarmService sets and invites the player back to the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationGenerator.generateNotification(context, "Come back and play!");
	}
}
