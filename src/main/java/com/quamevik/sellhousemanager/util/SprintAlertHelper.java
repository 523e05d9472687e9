/*
 * Schedules sprint reminders at 10:00, 14:00 and 18:00 and fetches sprint data through the
 * application when a time slot is due. Activities report start and stop to an instance. The first
 * start arms the next one-shot alarm, and the alarm is cancelled once stops match starts. The
 * receiver re-arms the alarm after each firing. On the first start, the helper also checks whether
 * a slot has passed since the time stored under SPRINT_ALERT_LASTTIME and fetches at once if so.
 */
package com.quamevik.sellhousemanager.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quamevik.sellhousemanager.app.MyApplication;

import java.util.Calendar;

public class SprintAlertHelper {
    public static final String SPRINT_ALERT_LASTTIME = "sprint_alert_lasttime";
    private Context context;
    private final static String ALARM_ACTION = "com.quamevik.sellhousemanager.sprint_alarm_action";
    /**
     * Start and stop counts; when they are equal, the alarm is cancelled and both reset to zero.
     */
    private int countIn = 0;
    private int countOut = 0;

    public SprintAlertHelper(Context context) {
        this.context = context.getApplicationContext();
    }


    public void onActivityStart() {//activity在前台显示时
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        if (currentYear <= 2017) {
            countIn++;
            Log.d("SprintAlertHelper", "onActivityStart() called " + " countIn=" + countIn + "  countOut=" + countOut);

            // Only the first start of a run arms the alarm and checks for a missed slot; later
            // starts only count.
            if (countIn == 1) {
                registerAlarmBroadcast();
                checkAndShowAlert(context);
            }

        }


    }


    public void onActivityStop() {
        //activity不在前台不显示时
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        if (currentYear <= 2017) {
            countOut++;
            Log.d("SprintAlertHelper", "onActivityStop() " + "called " + "countIn=" + countIn + "  countOut=" + countOut);
            if (countIn - countOut == 0) {
                unRegisteAlarmBroadcast();
                countIn = 0;
                countOut = 0;
            }

        }

    }

    /**
     * 注册广播
     */
    public void  registerAlarmBroadcast() {
        Log.d("SprintAlertHelper", "registerAlarmBroadcast() called" );
        setNextAlarm(context);
    }


    /**
     * 取消广播
     */
    public  void unRegisteAlarmBroadcast() {
        Log.d("SprintAlertHelper", "unRegisteAlarmBroadcast() called");

        Intent intent = new Intent(context, SprintAlertBroadcastReceiver.class);
        intent.setAction(ALARM_ACTION);
        // Uses the same receiver class, action and request code 1 as setNextAlarm, so the
        // PendingIntents match and cancel removes the pending alarm.
        PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(alarmSender);
    }

    /**
     * 设置下次闹钟提醒的时间
     */
    public static void setNextAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SprintAlertBroadcastReceiver.class);
        intent.setAction(ALARM_ACTION);
        PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1, intent, 0);


        // Arms one RTC_WAKEUP alarm at the next of 10:00, 14:00 or 18:00 today that is later than
        // now, or at 10:00 tomorrow. For example, at 15:30 the 18:00 slot is used, and at 19:00
        // the next day's 10:00 is used. Setting the same PendingIntent again replaces the pending
        // alarm rather than adding a second one.
        Calendar calendar = Calendar.getInstance();
        long curTime = calendar.getTimeInMillis();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        if (calendar.getTimeInMillis() > curTime) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 14);
            if (calendar.getTimeInMillis() > curTime) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                if (calendar.getTimeInMillis() > curTime) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
                } else {
                    // 次日10点
                    calendar.set(Calendar.HOUR_OF_DAY, 10);
                    // Calendar.add carries over month and year ends, so the last day of a month
                    // moves to the first of the next.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
                }
            }
        }
    }


    /**
     * 记录最后读取冲刺列表时间
     */
    public static void saveLastTime(Context context) {
        // This millisecond time is what checkAndShowAlert compares with each slot.
        SharedPreferenceUtil.setValue(context, SPRINT_ALERT_LASTTIME, System.currentTimeMillis());
    }

    /**
     * 在启动Activity时调用此方法，检测和展示冲刺提醒
     *
     */
    public static void checkAndShowAlert(Context context) {

        Log.d("SprintAlertHelper", "checkAndShowAlert() called ");
        // A missing value reads as 0, so with no saved time any slot that has already passed today
        // triggers a fetch.
        long lastTime = (long) SharedPreferenceUtil.getValue(context, SPRINT_ALERT_LASTTIME, 0l);
        Calendar calendar = Calendar.getInstance();
        long curTime = calendar.getTimeInMillis();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // When isTodayTime reports false, the last read time is replaced by today's midnight.
        if (!isTodayTime(curTime)) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            lastTime = calendar.getTimeInMillis();
        }

        calendar.set(Calendar.HOUR_OF_DAY, 10);
        // A slot is due when it lies after the last read time and not after now. With a last read
        // at 09:00 and now 11:00, the 10:00 slot passes. With a last read at 11:00 and now 15:00,
        // the 10:00 slot fails but the 14:00 slot passes. At most one fetch happens per call.
        if (lastTime < calendar.getTimeInMillis() && curTime >= calendar.getTimeInMillis()) {
            getSprintData(context);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 14);
            if (lastTime < calendar.getTimeInMillis() && curTime >= calendar.getTimeInMillis()) {
                getSprintData(context);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                if (lastTime < calendar.getTimeInMillis() && curTime >= calendar.getTimeInMillis()) {
                    getSprintData(context);
                }
            }
        }
    }


    /**
     * Cuts both theTime and the current time down to the start of their hour and compares them, so
     * the result is true only when both fall in the same hour of the same day.
     */
    private static boolean isTodayTime(long theTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(theTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendarCur = Calendar.getInstance();
        calendarCur.set(Calendar.MINUTE, 0);
        calendarCur.set(Calendar.SECOND, 0);
        calendarCur.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis() == calendarCur.getTimeInMillis();
    }

    /**
     * 读取冲刺提醒的话数据
     */
    public static void getSprintData(Context context) {

        // The application context must be a MyApplication instance, or this cast throws
        // ClassCastException.
        MyApplication app = (MyApplication) context.getApplicationContext();
        app.getSprintData();
    }


}
