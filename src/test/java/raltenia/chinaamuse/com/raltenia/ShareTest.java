package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.utils.ShareUtils;
import raltenia.chinaamuse.com.raltenia.widget.SharePop;
import raltenia.chinaamuse.com.raltenia.widget.WebviewAndJsMutual;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String SUMMARY = "一二三四五六七八九十";
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();
    private RalteniaMain main;
    private View page;

    @Before
    public void start() {
        // Tencent and WXAPIFactory record shares in static fields. They are reset so a share from
        // an earlier test is not seen.
        Tencent.lastShareParams = null;
        WXAPIFactory.sentRequests.clear();
        main = AppFlow.startMain();
        page = main.findViewById(R.id.llayout_container_body_first);
    }

    /**
     * The page sends its share data, then the user taps the share icon and one choice of the popup.
     */
    private void share(View page, int shareIcon, String json, int choice) {
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ((WebviewAndJsMutual) shadowOf(webView).getJavascriptInterface("WebviewAndJsMutual")).JSActionShare(json);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = main.findViewById(shareIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Tapping a choice must also dismiss the popup, as checked next.
        pop.getContentView().findViewById(choice).performClick();
        assertFalse(pop.isShowing());
    }

    private String shareJson(String title, String pic) {
        StringBuilder summary = new StringBuilder();
        // 12 × 10 characters give a 120-character summary. The WeChat test expects it cut to 100.
        for (int i = 0; i < 12; i++) {
            summary.append(SUMMARY);
        }
        return "{\"url\":\"http://m.service.example/item.html\",\"title\":\"" + title + "\",\"summary\":\"" + summary
                + "\",\"pic\":\"" + pic + "\"}";
    }

    @Test
    public void qqShareFromAWebTabShowsItsResult() {
        share(page, R.id.share_imageview, shareJson("好物", "http://m.service.example/a.png"), R.id.tv_tencent_qq);
        Bundle params = Tencent.lastShareParams;
        assertEquals("好物", params.getString("title"));
        assertEquals("http://m.service.example/item.html", params.getString("targetUrl"));
        assertEquals("http://m.service.example/a.png", params.getString("imageUrl"));
        assertEquals("javascript:JSshar('qq')", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqShareTakesThePagesLatestShareDataAndASecureImageUrl() {
        share(page, R.id.share_imageview, shareJson("好物", "http://m.service.example/a.png"), R.id.tv_tencent_qq);
        // A second share on the same page replaces the first one's data. The https image goes out
        // as imageUrl with no local image path.
        share(page, R.id.share_imageview, shareJson("新品", "https://m.service.example/b.png"), R.id.tv_tencent_qq);
        Bundle params = Tencent.lastShareParams;
        assertEquals("新品", params.getString("title"));
        assertEquals("https://m.service.example/b.png", params.getString("imageUrl"));
        assertNull(params.getString("imageLocalUrl"));
    }

    @Test
    public void qqShareOfABitmapImageGoesOutWithoutIt() {
        ShareInfoBean bean = new ShareInfoBean();
        bean.title = "好物";
        bean.clickUrl = "http://m.service.example/item.html";
        // The image is given only as a Bitmap with no URL, so the QQ parameters carry no imageUrl.
        bean.image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ShareUtils.getInstance(main).share(SharePop.ShareType.TENCENT_QQ, bean);
        assertEquals("好物", Tencent.lastShareParams.getString("title"));
        assertNull(Tencent.lastShareParams.getString("imageUrl"));
    }

    @Test
    public void qqShareFromASubTabShowsItsResult() {
        main.findViewById(R.id.rl_tow_module).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        AppFlow.await("the first sub-page", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0 && AppFlow.loadedUrl(pager.getChildAt(0)) != null;
            }
        });
        // a share without its title fails at QQ
        share(pager.getChildAt(0), R.id.main_list_share, shareJson("", ""), R.id.tv_tencent_qq);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareSendsThePageWithAThumbnailOfTheShareImage() {
        // Registering the WeChat package makes the app treat WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The share image is served by the stub, so the thumbnail download can succeed.
        share(page, R.id.share_imageview, shareJson("好物", service.stub.url().replace("app3.0_webservice.asmx", "icons/tab1.png")),
                R.id.tv_tencent_wechat);
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A progress dialog stays up while the thumbnail is fetched.
        assertEquals("分享中……", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        AppFlow.await("the WeChat request", new Callable<Boolean>() {
            public Boolean call() {
                return !WXAPIFactory.sentRequests.isEmpty();
            }
        });
        // The dialog is dismissed once the request has been sent.
        assertFalse(progress.isShowing());
        SendMessageToWX.Req req = WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://m.service.example/item.html", req.message.mediaObject.webpageUrl);
        assertEquals("好物", req.message.title);
        assertEquals(100, req.message.description.length());
        // The thumbnail must be non-empty and under 30000 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length < 30000);
        // The page is told that the share went to 'wx'.
        assertEquals("javascript:JSshar('wx')", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void weChatMomentsWithoutWeChatAsksToInstallIt() {
        // WeChat is not registered here, so no request goes out. The page is still told 'pyq'.
        share(page, R.id.share_imageview, shareJson("好物", ""), R.id.tv_tencent_wechat_friedn);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
        assertEquals("javascript:JSshar('pyq')", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
