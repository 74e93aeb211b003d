/*
 * Schedules a one-shot broadcast to AlarmReceiver 30 seconds after startAlarm is called, reusing
 * the PendingIntent built once in the constructor.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmService {

    private PendingIntent mAlarmSender;
    private Context context;
    public AlarmService(Context context,AppActivity appActivity){
        this.context=context;
        mAlarmSender = PendingIntent.getBroadcast(context, 0, new Intent(appActivity,AlarmReceiver.class), 0);
    }
    public void startAlarm() {
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.SECOND,30);
        long firstTime = cal2.getTimeInMillis();
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock time and wakes the device; setting again with the same
        // PendingIntent replaces the pending alarm.
        am.set(AlarmManager.RTC_WAKEUP, firstTime, mAlarmSender);
    }
}
