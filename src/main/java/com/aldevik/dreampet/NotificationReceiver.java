/*
 * Turns each alarm broadcast from NotificationHelper into a status bar notification that opens
 * AppActivity when tapped. It reads the title, content and sub text extras, builds the
 * notification, makes sure its channel exists and shows it.
 */
package com.aldevik.dreampet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver
{
    private static final String CHANNEL_ID = "dreampet";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 从Intent 读出数据
        Bundle b = intent.getExtras();
        // Expects the extras NotificationHelper adds. The requestCode extra is not read here.
        String title = b.getString("title");
        String contentText = b.getString("contenttext");
        String subText = b.getString("subtext");

        // 设定通知点击后启动哪个Activity
        Intent intentActivity = new Intent(context, AppActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentActivity,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 建立Builder 开始设定通知的UI资源
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // 状态栏图标
        builder.setSmallIcon(R.drawable.note);
        // 下拉菜单图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

        // 默认声音
        builder.setDefaults(Notification.DEFAULT_SOUND);

        // 绑定启动Intent pendingIntent是用来控制用户点击了通知后触发哪个Intent
        builder.setContentIntent(pendingIntent);
        // 点击清除通知
        builder.setAutoCancel(true);

        // 下拉菜单第一行
        builder.setContentTitle(title);
        // 下拉菜单第二行
        builder.setContentText(contentText);
        // 下拉菜单第三行
        builder.setSubText(subText);
        Notification notification = builder.build();

        // Creating a channel with an id that already exists does not add a second channel, so
        // repeating it on each broadcast leaves one channel. Below Android 8 there are no
        // channels.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8起通知须有渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // 取消一切未读的通知
        manager.cancelAll();
        // cancelAll clears the notifications this app has posted, and this one always uses id 0,
        // so only the latest alarm's notice stays visible.
        manager.notify(0, notification);
    }
}
