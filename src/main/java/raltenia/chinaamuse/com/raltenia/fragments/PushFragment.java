/*
 * Hosts a web page in a fragment with an optional title bar, a loading progress bar and a share
 * button. Callers set the url, titles, left-button listener and QQ share listener through setters
 * before the view exists, because onCreateView and onActivityCreated read those fields only once.
 * onActivityCreated then calls loadData, which configures the WebView, binds a JavaScript bridge
 * object and loads the url. The bridge writes share data and page titles into shareBean and
 * titleMessage and sends a local broadcast after each change, and setTitle() writes them into the
 * bar. The share button opens a SharePop, and the chosen target turns shareBean into a
 * ShareInfoBean that is handed to ShareUtils.
 */
package raltenia.chinaamuse.com.raltenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import raltenia.chinaamuse.com.raltenia.R;
import raltenia.chinaamuse.com.raltenia.WebActivity;
import raltenia.chinaamuse.com.raltenia.bean.ShareBean;
import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.ShareUtils;
import raltenia.chinaamuse.com.raltenia.utils.Utils;
import raltenia.chinaamuse.com.raltenia.widget.SharePop;
import raltenia.chinaamuse.com.raltenia.widget.WebviewAndJsMutual;

public class PushFragment extends BaseFragment implements View.OnClickListener {
    protected LayoutInflater mInflater = null;
    protected WebSettings mWebSettings;
    public boolean showTitle = true;
    public boolean isCreated=false;
    private View.OnClickListener onClickListener;
    private Context mContext;
    private WebView webview;
    private WebviewAndJsMutual mWebviewAndJsMutual;
    private ShareInfoBean shareInfoBean;
    private LinearLayout linearlayout_title;
    private SharePop sharePop;
    private ShareBean shareBean;
    private String titleMessage;
    private String leftTitle;
    private String url;
    private ShareInfoBean.QQShareListener shareListener;
    private boolean isMain = true;
    private WebviewAndJsMutual.OnShareDataChangeListener onShareDataChangeListener;
    private ImageView share_imageview;

    public void setOnShareDataChangeListener(WebviewAndJsMutual.OnShareDataChangeListener onShareDataChangeListener) {
        this.onShareDataChangeListener = onShareDataChangeListener;
    }

    /**
     * Only usable after onCreateView, because linearlayout_title stays null until the layout is
     * inflated.
     */
    public void setTitle(int visibility) {
        linearlayout_title.setVisibility(visibility);
    }

    /**
     * Takes effect only when called before onActivityCreated, which reads the flag once to show or
     * hide the bar.
     */
    public void showTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The listener is attached to the left button in onCreateView, so a call made after the view
     * is built does not reach the button.
     */
    public void setLeftTitle(String leftTitle, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.leftTitle = leftTitle;
    }

    public void setQQShareListener(ShareInfoBean.QQShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.main_no_title, null);
        webview = (WebView) view.findViewById(R.id.webview);
        linearlayout_title = (LinearLayout) view.findViewById(R.id.linearlayout_title);
        load_progress = (ProgressBar) view.findViewById(R.id.progressBar);
        share_imageview = (ImageView) view.findViewById(R.id.share_imageview);
        textview_left = (TextView) view.findViewById(R.id.textview_left);
        share_imageview.setOnClickListener(this);
        // If setLeftTitle was never called this passes null, so the left button gets no click
        // handler.
        textview_left.setOnClickListener(onClickListener);
        title = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titleMessage)) {
            title.setText(titleMessage);
        }
        if (!TextUtils.isEmpty(leftTitle)) {
            textview_left.setText(leftTitle);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showTitle) {
            linearlayout_title.setVisibility(View.VISIBLE);
        } else {
            linearlayout_title.setVisibility(View.GONE);
        }
        loadData();
    }

    /**
     * Falls back to the string resource when no title was set or the page sent an empty one; the
     * share icon is only made visible here once the bridge has supplied share data, and nothing
     * here hides it again.
     */
    @Override
    public void setTitle() {
        if (!TextUtils.isEmpty(titleMessage)) {
            title.setText(titleMessage);
        } else {
            title.setText(R.string.title_message);
        }

        if(shareBean!=null){
            share_imageview.setVisibility(View.VISIBLE);
        }
    }

    public ShareBean getShareBean() {

        return shareBean;
    }

    public String getTitleMessage() {
        return titleMessage;
    }


    public void setMidtitle(String message) {
        titleMessage = message;
    }

    //是否是主页面
    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }


    /**
     * Returns false when the press was used to step back in the WebView history, and true when the
     * caller should handle the back press itself.
     */
    @Override
    public boolean BackPressed() {
        boolean flag = true;
        if (webview.canGoBack()) {
            webview.goBack();
            flag = false;
        }
        return flag;
    }


    /**
     * Becomes true on the first intercepted navigation, and from then on every non-empty link
     * opens in a new WebActivity.
     */
    private boolean isFirst = false;

    /**
     * Settings, the bridge and the download listener are installed before loadUrl, so the first
     * page already runs with JavaScript and can call the bridge.
     */
    private void loadData() {


        mWebSettings = webview.getSettings();
        /*------------------------ 支持缩放功能 start------------------------------*/
        mWebSettings.setSupportZoom(true);
        /*------------------------ 支持缩放功能 end------------------------------*/
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        /*------------------------ JavaScript 交互 start------------------------------*/
        // 绑定接口
        mWebviewAndJsMutual = new WebviewAndJsMutual(this, new WebviewAndJsMutual.OnShareDataChangeListener() {
            @Override
            public void onShareDataChange(ShareBean sharebean) {
                // Clearing shareInfoBean makes showSharePop rebuild it from the new shareBean on
                // the next share instead of reusing stale data.
                shareBean = sharebean;
                shareInfoBean = null;
                Utils.sendLocalBrodercast(mContext,ConstantValue.ACTIONCHINAGESHARE);
            }

            @Override
            public void onsSetTitle(String title) {
                titleMessage = title;
                Utils.sendLocalBrodercast(mContext,ConstantValue.ACTIONCHINAGESHARE);
            }
        });

        // Page scripts reach the bridge object through the global JavaScript name
        // WebviewAndJsMutual.
        webview.addJavascriptInterface(mWebviewAndJsMutual, "WebviewAndJsMutual");
        /*------------------------ JavaScript 交互 end------------------------------*/
        /*------------------------ 下载功能 start------------------------------*/
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        /*------------------------ 下载功能 end------------------------------*/

        /** 调用loadUrl方法为WebView加入链接 **/
        webview.loadUrl(url);
        //  WebView加载web资源
        webview.setWebViewClient(new WebViewClient() {

            // Example: the first link tapped finds isFirst false, so it loads in this WebView and
            // sets isFirst to true; the next non-empty link finds isFirst true and starts
            // WebActivity with the url in the "data" extra. An empty url always falls through to
            // loading in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 首次加载留在当前 WebView，之后的链接在新的 WebActivity 中打开
                if (!TextUtils.isEmpty(url)) {
                    if (isFirst) {
                        Intent it = new Intent(mContext, WebActivity.class);
                        it.putExtra("data", url);
                        mContext.startActivity(it);
                        return true;
                    }
                }
                isFirst = true;
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // 断网或网络连接超时
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });


        webview.setWebChromeClient(new WebChromeClient() {

            /*-------------------------- 对alert()的处理 start --------------------------*/
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            /*-------------------------- 对alert()的处理 end --------------------------*/

            /*-------------------------- 加载进度条的处理 start --------------------------*/
            // 控制progress bar是否可见
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden through a delayed message; below 100 any pending
                // completion message is removed, so a stale 100 cannot hide the bar during a new
                // load, and the current value is shown at once.
                if (newProgress >= 100) {
                    mLoadingHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    mLoadingHandler.removeMessages(100);
                    mLoadingHandler.sendEmptyMessage(newProgress);
                }

            }
        });
    }

    /**
     * The message code carries the progress value: 0 to 99 show that value, 100 shows a full bar
     * and queues -1, and -1 hides the bar. Example: progress 100 arrives, message 100 runs after
     * 100 ms and fills the bar, and message -1 follows 100 ms later and sets the bar to GONE.
     */
    Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                load_progress.setVisibility(View.GONE);
            } else {
                if (msg.what == 100) {
                    mLoadingHandler.sendEmptyMessageDelayed(-1, 100);
                }
                if (load_progress != null) {
                    load_progress.setVisibility(View.VISIBLE);
                    load_progress.setProgress(msg.what);
                }
            }

        }
    };


    private ProgressBar load_progress;
    private TextView textview_left;
    private TextView title;

    /**
     * Instead of downloading inside the WebView, the URL is passed to whichever app handles
     * ACTION_VIEW for it; startActivity throws ActivityNotFoundException when no app does.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * The popup is created once and reused. Its callback builds shareInfoBean lazily from
     * shareBean, so shareBean must be non-null when a target is chosen; the share button only
     * becomes visible after setTitle() has seen a shareBean.
     */
    public void showSharePop() {
        if (sharePop == null) {
            sharePop = new SharePop(mContext, new SharePop.AddOKClickListener() {
                @Override
                public void onOKClickListener(SharePop.ShareType type) {
                    if (shareInfoBean == null) {
                        shareInfoBean = new ShareInfoBean();
                        shareInfoBean.title = shareBean.title;
                        shareInfoBean.content = shareBean.summary;
                        shareInfoBean.clickUrl = shareBean.url;
                        shareInfoBean.image = shareBean.pic;
                    }
                    // QQ sharing gets the listener supplied by the caller, while both WeChat
                    // targets get a fixed openID value.
                    if (SharePop.ShareType.TENCENT_QQ == type) {
                        shareInfoBean.qqShareListener = shareListener;
                    } else if (SharePop.ShareType.TENCENT_WECHAT == type || SharePop.ShareType.TENCENT_WECHAT_FRIEND == type) {
                        shareInfoBean.openID = ShareInfoBean.WXOpenID.PRODUCTSHARE;
                    }
                    // The page is told which target was chosen through the bridge before the
                    // native share starts.
                    mWebviewAndJsMutual.JSshar(type, webview);
                    ShareUtils.getInstance(getActivity()).share(type, shareInfoBean);
                }
            });
        }
        sharePop.showAsDropDown(linearlayout_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_imageview:
                showSharePop();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        /** android3.0 及以上先清空 webview 内容 **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.loadUrl("");
        }
        // Child views are removed and pending progress messages dropped before destroy, so the
        // handler never touches the progress bar after teardown.
        webview.removeAllViews();
        mLoadingHandler.removeCallbacksAndMessages(null);
        webview.destroy();
        super.onDestroy();
    }
}
