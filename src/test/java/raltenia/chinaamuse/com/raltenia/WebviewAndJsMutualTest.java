package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raltenia.chinaamuse.com.raltenia.bean.PushBean;
import raltenia.chinaamuse.com.raltenia.fragments.MainFragment;
import raltenia.chinaamuse.com.raltenia.utils.SpUtils;
import raltenia.chinaamuse.com.raltenia.widget.WebviewAndJsMutual;

/**
 * Drives the JavaScript bridge of the web view on the main screen's first tab by calling its
 * methods directly, as a page script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewAndJsMutualTest {
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();
    private RalteniaMain main;
    private View page;

    @Before
    public void start() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the main screen starts; pageReadsDeviceLocationVersionAndPlatform expects
        // getImei to return exactly this value.
        shadowOf(tm).setDeviceId("866123456789012");
        main = AppFlow.startMain();
        page = main.findViewById(R.id.llayout_container_body_first);
    }

    private static WebviewAndJsMutual bridge(View page) {
        // The bridge is the object registered under "WebviewAndJsMutual", the name page scripts
        // call it by.
        return (WebviewAndJsMutual) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("WebviewAndJsMutual");
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void shareDataShowsTheShareIconAndAnEmptyShareKeepsIt() {
        // Before any share data arrives, the icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.share_imageview).getVisibility());
        WebviewAndJsMutual bridge = bridge(page);
        bridge.JSActionShare("{\"url\":\"http://m.service.example/a.html\",\"title\":\"A\",\"summary\":\"s\"}");
        // An empty share after a valid one must neither hide the icon nor replace the stored share
        // data.
        bridge.JSActionShare("");
        // The UI checks come only after the main looper runs what the bridge calls posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_imageview).getVisibility());
        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.llayout_container_body_first);
        assertEquals("A", fragment.getShareBean().title);
    }

    @Test
    public void setTitleShowsInTheShownTab() {
        bridge(page).setTitle("活动页");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动页", title(page));
    }

    @Test
    public void pageReadsDeviceLocationVersionAndPlatform() {
        WebviewAndJsMutual bridge = bridge(page);
        assertEquals("866123456789012", bridge.getImei());
        assertEquals("00", bridge.getLocatedArea());
        // WelcomeTest sets the service edition to "3.10" to make the app look older than the
        // newest edition.
        assertEquals("3.02", bridge.getVersion());
        assertEquals("android", bridge.getPlatform());
    }

    @Test
    public void pushSwitchIsStoredAndTurnsPushOffAndOn() {
        WebviewAndJsMutual bridge = bridge(page);
        // Push starts out on.
        assertTrue(bridge.getGetTuiState());
        bridge.setGeTuiState(false);
        assertFalse(bridge.getGetTuiState());
        // Turning push off must both store the switch and turn the push SDK off.
        assertFalse(SpUtils.getInstance().getNotifySwitch());
        assertFalse(PushManager.getInstance().isPushTurnedOn(main));
        bridge.setGeTuiState(true);
        assertTrue(PushManager.getInstance().isPushTurnedOn(main));
    }

    @Test
    public void downloadsFromTheBridgeAndFromThePageOpenTheUrl() {
        bridge(page).downLoad("http://apk.service.example/a.apk");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://apk.service.example/a.apk", view.getDataString());

        // Downloads the page itself starts go through the web view's download listener and open
        // the URL in the same way.
        shadowOf((WebView) page.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart("http://apk.service.example/b.apk", "", "", "application/vnd.android.package-archive", 1);
        assertEquals("http://apk.service.example/b.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkInAMainPageOpensWebActivityWhichBackCloses() {
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // Clears earlier starts so the next started activity is the one this link opens.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.service.example/item.html");
        // The main tab keeps its own home page; the link opens in a WebActivity instead.
        assertEquals("http://m.service.example/home.html", shadowOf(webView).getLastLoadedUrl());
        WebActivity web = AppFlow.follow(main, WebActivity.class);
        View webPage = web.findViewById(R.id.llayout_container_body);
        assertEquals("http://m.service.example/item.html", AppFlow.loadedUrl(webPage));
        bridge(webPage).setTitle("商品");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("商品", title(webPage));
        TextView back = (TextView) webPage.findViewById(R.id.textview_left);
        assertEquals("返回", back.getText().toString());
        // In a WebActivity the left text is "返回", and pressing it finishes the activity.
        back.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webActivityShowsAPushedMessagePage() {
        PushBean bean = new PushBean();
        bean.title = "新品上市";
        bean.clickUrl = "http://m.service.example/new.html";
        // The push bean travels under the "Pushmessage" extra; its clickUrl is loaded and its
        // title is shown.
        Intent intent = new Intent(main, WebActivity.class).putExtra("Pushmessage", bean);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        View webPage = web.findViewById(R.id.llayout_container_body);
        assertEquals("http://m.service.example/new.html", AppFlow.loadedUrl(webPage));
        assertEquals("新品上市", title(webPage));
    }
}
