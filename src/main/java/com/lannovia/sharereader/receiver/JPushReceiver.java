/*
 * Handles broadcasts from the JPush SDK. It logs the registration ID, logs received notifications
 * and ignores custom messages. When a notification is tapped, it opens a web page named in the
 * notification's extra JSON. openNotification reads url and title from that JSON. If the app is
 * running, it starts WebActivity in a new task; otherwise it starts BookCityActivity with
 * WebActivity on top. receivingNotification builds and posts a local notification from the bundle,
 * choosing its tap target the same way.
 */
package com.lannovia.sharereader.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.WebActivity;
import com.lannovia.sharereader.UI.person.MessageActivity;
import com.lannovia.sharereader.UI.person.MessageDetailActivity;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 自定义JPush消息接收器
 * 1.系统会回调对应的Action，Extra字段会携带我们定义的内容
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Each action is compared as constant.equals(action), so a null action matches no branch
        // instead of throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.i(TAG, "[PushReceiver] 接收Registration ID : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 自定义消息不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户接受到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户点击打开了通知");
            // 打开自定义的Activity
            openNotification(context, bundle);
        }
    }

    /**
     * 接收通知
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // Title, alert text and extra JSON all come from the extras the SDK put in the bundle.
        int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        PendingIntent contentIntent = null;
        try {
            // 校验extra是否为合法json
            new JSONObject(extra);
            // A running app opens MessageActivity directly. Otherwise, a two-activity stack is
            // built so that leaving the message detail lands on the book city.
            if (AppManager.getAppManager().isAppRunning(context)) {
                Intent intent = new Intent(context, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh one
                // PendingIntent rather than create one per notification.
                contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // 返回MessageDetail
                Intent cityIntent = new Intent(context, BookCityActivity.class);
                cityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent messageIntent = new Intent(context, MessageDetailActivity.class);
                Intent[] intents = {cityIntent, messageIntent};
                // The first intent becomes the task root and carries FLAG_ACTIVITY_NEW_TASK. The
                // last intent, MessageDetailActivity, ends up on top.
                contentIntent = PendingIntent.getActivities(context, 0, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(contentIntent == null ? PendingIntent.getActivity(context, 0,
                        new Intent(context, BookCityActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT) : contentIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the pushed notification ID means a later push with the same ID replaces
        // this one instead of adding another.
        notificationManager.notify(notifyId, builder.build());

        Log.i(TAG, "[PushReceiver] 接收到推送下来的自定义Content: " +
                bundle.getString(JPushInterface.EXTRA_MESSAGE));
        Log.i(TAG, "[PushReceiver] 接收到推送下来的自定义Extra: " +
                bundle.getString(JPushInterface.EXTRA_EXTRA));
        Log.i(TAG, "[PushReceiver] 接收到推送下来的自定义title: " +
                bundle.getString(JPushInterface.EXTRA_TITLE));
        Log.i(TAG, "[PushReceiver] 接收到推送下来的自定义message id: " +
                bundle.getString(JPushInterface.EXTRA_MSG_ID));
    }

    /**
     * 打开通知栏目
     */
    private void openNotification(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        try {
            // Any exception while reading url or title, or while starting an activity, is caught
            // below, and the tap then opens nothing.
            String url = JsonUtil.getFieldValue(extra, "url");
            String title = JsonUtil.getFieldValue(extra, "title");

            if (AppManager.getAppManager().isAppRunning(context)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // Starting an activity from a receiver's context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent bookIntent = new Intent(context, BookCityActivity.class);
                bookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent webIntent = new Intent(context, WebActivity.class);
                webIntent.putExtra("url", url);
                webIntent.putExtra("title", title);
                // Only webIntent gets the url and title. BookCityActivity becomes the task root,
                // so backing out of the page returns to the book city.
                context.startActivities(new Intent[]{bookIntent, webIntent});
            }
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }
}
