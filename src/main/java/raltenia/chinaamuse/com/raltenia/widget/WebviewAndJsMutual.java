/*
 * A bridge object that a WebView exposes to page JavaScript, carrying data both ways. The
 * @JavascriptInterface methods let the page push share data and a title to the owning screen
 * through OnShareDataChangeListener, read device and settings values, switch push notifications,
 * and open a download URL. In the other direction, JSshar calls the page's own JSshar function
 * with a code for the chosen share target.
 */
package raltenia.chinaamuse.com.raltenia.widget;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;

import raltenia.chinaamuse.com.raltenia.base.application;
import raltenia.chinaamuse.com.raltenia.bean.ShareBean;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.GsonUtil;
import raltenia.chinaamuse.com.raltenia.utils.SpUtils;

public class WebviewAndJsMutual {
    private String share;
    /**
     * Starts as an empty bean, so a first JSActionShare call with an empty string still hands the
     * listener a non-null object.
     */
    private ShareBean shareBean = new ShareBean();
    private OnShareDataChangeListener onShareDataChangeListener;
    private Fragment fragment;


    public WebviewAndJsMutual(Fragment fragment, OnShareDataChangeListener onShareDataChangeListener) {
        this.onShareDataChangeListener = onShareDataChangeListener;
        this.fragment = fragment;
    }

    /**
     * WebView calls these methods from its own background thread, not the UI thread, so listener
     * callbacks run off the main thread.
     */
    @JavascriptInterface
    public void JSActionShare(String share) {
        this.share = share;
        // Empty or null input keeps the previously parsed bean, and the listener is notified in
        // either case.
        if (!TextUtils.isEmpty(share)) {
            shareBean = GsonUtil.fromJson(share, ShareBean.class);
        }
        onShareDataChangeListener.onShareDataChange(shareBean);

    }

    @JavascriptInterface
    public String getImei() {
        return ConstantValue.IMEI;
    }

    @JavascriptInterface
    public String getLocatedArea() {
        return SpUtils.getInstance().getLocation();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        onShareDataChangeListener.onsSetTitle(title);
    }

    @JavascriptInterface
    public String getVersion() {
        return "3.02";
    }

    @JavascriptInterface
    public String getPlatform() {
        return "android";
    }

    @JavascriptInterface
    public boolean getGetTuiState() {
        return SpUtils.getInstance().getNotifySwitch();
    }

    @JavascriptInterface
    public void setGeTuiState(boolean state) {
        SpUtils.getInstance().setNotifySwitch(state);
        // The saved switch and the push service state are changed together, so getGetTuiState
        // matches what was last applied.
        if (state) {
            PushManager.getInstance().turnOnPush(application.CONTEXT);
        } else {
            PushManager.getInstance().turnOffPush(application.CONTEXT);
        }

    }

    @JavascriptInterface
    public void downLoad(String downUrl) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downUrl);
            intent.setData(content_url);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.CONTEXT.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public void JSshar(SharePop.ShareType share_flag, WebView webView) {
        // Starts as "qq", so a null share_flag also sends "qq".
        String temp = "qq";
        if (share_flag == SharePop.ShareType.TENCENT_WECHAT_FRIEND) {
            temp = "pyq";
        } else if (share_flag == SharePop.ShareType.TENCENT_QQ) {
            temp = "qq";
        } else if (share_flag == SharePop.ShareType.TENCENT_WECHAT) {
            temp = "wx";
        }
        // For TENCENT_WECHAT_FRIEND this loads javascript:JSshar('pyq'), which runs the page's
        // JSshar function with that code.
        webView.loadUrl("javascript:JSshar('" + temp + "')");

    }

    public interface OnShareDataChangeListener {
        void onShareDataChange(ShareBean shareBean);

        void onsSetTitle(String title);
    }
}
