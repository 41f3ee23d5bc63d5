package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.Utils;
import raltenia.chinaamuse.com.raltenia.widget.WebviewAndJsMutual;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushedMessageNotifiesAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"Type\":7,\"title\":\"新品上市\",\"content\":\"点击查看\",\"clickUrl\":\"http://m.service.example/new.html\"}";
        // The payload is sent as UTF-8 bytes under the action the receiver handles, as the push
        // service delivers it.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.raltenia.chinaamuse.com.raltenia")
                .putExtra("payload", payload.getBytes(Charset.forName("UTF-8"))));
        // Idling delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("新品上市", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击查看", notification.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent of the content PendingIntent is what a tap on the notification starts.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        PushMessage message = Robolectric.buildActivity(PushMessage.class, tap).setup().get();
        View page = message.findViewById(R.id.llayout_container_body);
        assertEquals("http://m.service.example/new.html", AppFlow.loadedUrl(page));
        assertEquals("新品上市", ((TextView) page.findViewById(R.id.title)).getText().toString());

        WebView webView = (WebView) page.findViewById(R.id.webview);
        ((WebviewAndJsMutual) shadowOf(webView).getJavascriptInterface("WebviewAndJsMutual")).setTitle("活动");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The first link loads in the same web view and starts nothing. The second opens a new
        // screen whose "data" extra carries the URL.
        client.shouldOverrideUrlLoading(webView, "http://m.service.example/new/1.html");
        assertEquals("http://m.service.example/new/1.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(message).getNextStartedActivity());
        client.shouldOverrideUrlLoading(webView, "http://m.service.example/new/2.html");
        assertEquals("http://m.service.example/new/2.html", shadowOf(message).getNextStartedActivity().getStringExtra("data"));

        TextView back = (TextView) page.findViewById(R.id.textview_left);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        // Back finishes PushMessage instead of going back in the page.
        assertTrue(message.isFinishing());
    }

    @Test
    public void screensStartedWithoutAPageTakeTheTitleBroadcast() {
        // Both screens are started with empty intents, so neither has a page URL.
        PushMessage message = Robolectric.buildActivity(PushMessage.class, new Intent()).setup().get();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        // Neither screen may finish on the ACTIONCHINAGESHARE broadcast.
        Utils.sendLocalBrodercast(message, ConstantValue.ACTIONCHINAGESHARE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(message.isFinishing());
        assertFalse(web.isFinishing());
    }
}
