/*
 * Schedules a repeating RTC_WAKEUP broadcast for a fixed action through AlarmManager.
 */
package app.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    public static void startRepeatingAlarm(Context context, long delayTime,long interval){
        Intent intent = new Intent();
        intent.setAction("com.ojhero.TIMER_ACTION_REPEATING");
        // Request code 0 and flags 0 give a fixed PendingIntent, so cancelling it first replaces
        // any earlier alarm for the same action. delayTime is passed as an absolute wall-clock
        // trigger time in milliseconds.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        //先cancel
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,delayTime,interval,pendingIntent);
    }
}
