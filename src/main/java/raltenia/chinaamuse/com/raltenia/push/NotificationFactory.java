/*
 * Builds and posts a system notification from a PushBean; tapping it opens the PushMessage
 * activity with the bean in the "Pushmessage" extra. bean.Type is both the PendingIntent request
 * code and the notification id, so a later push with the same Type replaces the earlier
 * notification and, through FLAG_UPDATE_CURRENT, its intent extras, while different Types appear
 * side by side. A reflection helper reads an id from the framework's internal R.id class and
 * returns -1 when that fails.
 */
package raltenia.chinaamuse.com.raltenia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.lang.reflect.Field;

import raltenia.chinaamuse.com.raltenia.PushMessage;
import raltenia.chinaamuse.com.raltenia.R;
import raltenia.chinaamuse.com.raltenia.bean.PushBean;

/**
 * Notification 的工厂类
 */
public class NotificationFactory {
    public static void showNotification(Context context, PushBean bean) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        // 通知栏消息的弹出
        builder.setTicker(context.getText(R.string.push_message));
        // 标题
        builder.setContentTitle(bean.title);
        // 内容
        builder.setContentText(bean.content);
        // 振动
        builder.setVibrate(new long[]{0, 1000});
        // 通知发布的时间
        builder.setWhen(System.currentTimeMillis());
        // Android 5.0 (API level 21) 及以上系统logo的设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.raltenia);
        } else {
            // Below Lollipop only the small icon is set; from Lollipop the same image is also
            // decoded into a bitmap for the large icon.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.raltenia));
            builder.setSmallIcon(R.mipmap.raltenia);
        }
        Intent intent = new Intent(context, PushMessage.class);
        intent.putExtra("Pushmessage", bean);
        builder.setContentIntent(PendingIntent.getActivity(context, bean.Type, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(bean.Type, notification);
    }

    /**
     * Reads the static int field icon of the framework class through reflection; each of the three
     * checked failures is printed and leads to -1.
     */
    private static int getIconId() {
        Class<?> idClass = null;
        try {
            idClass = Class.forName("com.android.internal.R$id");
            Field field = idClass.getField("icon");
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
