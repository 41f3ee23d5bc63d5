package raltenia.chinaamuse.com.raltenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;

import raltenia.chinaamuse.com.raltenia.bean.PushBean;
import raltenia.chinaamuse.com.raltenia.utils.GsonUtil;

/**
 * Receives the push service's message broadcast; its "payload" bytes are the JSON of a PushBean,
 * shown as a notification.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        // A broadcast without a "payload" extra is ignored, and no notification is shown.
        if (payload != null) {
            // UTF-8 is named explicitly so Chinese titles decode the same whatever the platform's
            // default charset is.
            PushBean bean = GsonUtil.fromJson(new String(payload, Charset.forName("UTF-8")), PushBean.class);
            NotificationFactory.showNotification(context, bean);
        }
    }
}
