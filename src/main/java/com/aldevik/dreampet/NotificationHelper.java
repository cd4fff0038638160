/*
 * Schedules and cancels local notification alarms that fire a broadcast to NotificationReceiver.
 * init stores the context that both methods need, and each method does nothing until it is set. An
 * alarm is identified by its requestCode: addAlarmRepeat puts the texts into the broadcast Intent
 * and registers it under that code. cancelAlarm rebuilds a PendingIntent with the same code and
 * target to remove it.
 */
package com.aldevik.dreampet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

public class NotificationHelper
{
    /**
     * 全局context
     */
    private static Context _context = null;

    public static void init(Context context)
    {
        _context = context;
    }

    /**
     * 
     * @param title
     *            通知栏标题
     * @param contentText
     *            显示内容
     * @param subText
     *            内容下面一行提示信息
     * @param requestCode
     *            发出通知的代码，用于取消通知
     * @param secondsLater
     *            在多少s后发出通知
     * @param secondsDefaultRepeat
     *            重复通知的间隔秒数(1天的时间 86400)，小于等于0时只通知一次
     */
    public static void addAlarmRepeat(String title, String contentText, String subText, final int requestCode,
            int secondsLater, int secondsDefaultRepeat)
    {
        if (_context == null)
            return;

        // 得到闹钟服务
        AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        // 取得当前时间
        Calendar ca = Calendar.getInstance();
        // Base time for the trigger. The 1000L factors below keep the seconds-to-milliseconds math
        // in long. For example, secondsLater of 3600 gives at + 3,600,000, and a repeat of 86400
        // gives an interval of 86,400,000 ms, so large values do not overflow int.
        long at = System.currentTimeMillis();
        ca.setTimeInMillis(at);

        // 闹钟触发时发给NotificationReceiver的Intent
        Intent in = new Intent(_context, NotificationReceiver.class);

        Bundle bun = new Bundle();
        bun.putString("title", title);
        bun.putString("contenttext", contentText);
        bun.putString("subtext", subText);
        bun.putInt("requestCode", requestCode);
        in.putExtras(bun);

        // FLAG_UPDATE_CURRENT makes a second call with the same requestCode replace the stored
        // texts of the existing PendingIntent rather than create another. Because Intent matching
        // ignores extras, the alarm set below then replaces the earlier one.
        PendingIntent senderRepeating = PendingIntent.getBroadcast(_context, requestCode, in,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 设定在现在开始多少ms执行此闹钟，及每次执行间隔的毫秒数
        if (secondsDefaultRepeat <= 0)
            am.set(AlarmManager.RTC_WAKEUP, at + 1000L * secondsLater, senderRepeating);
        else
            am.setRepeating(AlarmManager.RTC_WAKEUP, at + 1000L * secondsLater, 1000L * secondsDefaultRepeat,
                    senderRepeating);

        Log.v("闹钟", "requestCode = " + requestCode + " 第一次通知时间为 = " + secondsLater + "秒后; 内容为 " + contentText + " 默认周期为 = "
                + secondsDefaultRepeat + " 当前时间 = " + System.currentTimeMillis());
    }

    public static void cancelAlarm(int requestCode)
    {
        if (_context == null)
            return;

        // 得到闹钟服务
        AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        // 与addAlarmRepeat中相同目标的Intent
        Intent in = new Intent(_context, NotificationReceiver.class);
        // This Intent carries no extras, which does not matter because PendingIntent lookup
        // compares the target and requestCode, not extras.
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(_context, requestCode, in,
                    PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getBroadcast(_context, requestCode, in,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        am.cancel(pendingIntent);
    }

}
