/*
 * Shows one web page in a WebView, with an optional title bar, a share button and a progress bar.
 * The owner sets the URL, title visibility, left button and QQ listener through setters before the
 * view is built. loadUrl runs loadData only when isCreated and firstLoad are both true, and it
 * clears firstLoad. onActivityCreated sets firstLoad back to true after its own call, so the next
 * loadUrl after creation loads the page. Page scripts reach the fragment through a JavaScript
 * bridge, which stores share data and the page title and sends a local broadcast. Progress values
 * pass through a Handler that shows the bar and hides it shortly after 100.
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

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    protected LayoutInflater mInflater = null;
    protected WebSettings mWebSettings;
    private WebviewAndJsMutual mWebviewAndJsMutual;
    private LinearLayout linearlayout_title;
    /**
     * Read once in onActivityCreated to show or hide the title bar, so it must be set before then.
     */
    public boolean showTitle = true;
    /**
     * Set by the page script or by setMidtitle; when it is empty, setTitle falls back to a string
     * resource.
     */
    private String titleMessage;

    private View.OnClickListener onClickListener;
    private TextView textview_left;
    private WebView webview;
    private ProgressBar load_progress;
    private String url;
    private ImageView share_imageview;
    private TextView title;
    private String leftTitle;
    private ShareBean shareBean;
    private SharePop sharePop;
    private ShareInfoBean shareInfoBean;
    private WebviewAndJsMutual.OnShareDataChangeListener onShareDataChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Attached to QQ shares in the popup handler.
     */
    private ShareInfoBean.QQShareListener shareListener;

    public void setOnShareDataChangeListener(WebviewAndJsMutual.OnShareDataChangeListener onShareDataChangeListener) {
        this.onShareDataChangeListener = onShareDataChangeListener;
    }

    /**
     * Works only after onCreateView has assigned linearlayout_title.
     */
    public void setTitle(int visibility) {
        linearlayout_title.setVisibility(visibility);
    }

    public void showTitle(boolean mshowTitle) {
        showTitle = mshowTitle;

    }

    /**
     * Must be set before loadData runs, because the value is passed straight to the WebView.
     */
    public void setUrl(String u) {
        url = u;
    }

    /**
     * The text and listener are only stored here; onCreateView applies them, so calls made after
     * the view exists are not shown.
     */
    public void setLeftTitle(String t, View.OnClickListener listener) {

        onClickListener = listener;
        leftTitle = t;
    }
    public void setQQShareListener(ShareInfoBean.QQShareListener mListener){
        this.shareListener=mListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.main_no_title, null);
        webview = (WebView) view.findViewById(R.id.webview);
        linearlayout_title = (LinearLayout) view.findViewById(R.id.linearlayout_title);
        load_progress = (ProgressBar) view.findViewById(R.id.progressBar);
        share_imageview = (ImageView) view.findViewById(R.id.share_imageview);
        textview_left = (TextView) view.findViewById(R.id.textview_left);
        share_imageview.setOnClickListener(this);
        // Binds whatever listener setLeftTitle stored, which may be null.
        textview_left.setOnClickListener(onClickListener);
        title= (TextView) view.findViewById(R.id.title);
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
        // Order matters here. isCreated must be true before loadUrl runs, and firstLoad is set
        // only afterwards. A fragment created with firstLoad false therefore loads on the next
        // loadUrl, such as when its tab is selected. One created with firstLoad true loads now and
        // stays armed for one more load.
        isCreated = true;
        loadUrl();
        firstLoad = true;
    }

    /**
     * Keeps loadUrl from running before onActivityCreated has finished wiring the view.
     */
    public boolean isCreated = false;

    /**
     * firstLoad is cleared before loading, so repeated calls do nothing until setFirstLoad(true)
     * arms the fragment again.
     */
    public void loadUrl() {
        if (firstLoad && isCreated) {
            firstLoad = false;
            loadData();
        }
    }

    /**
     * Reloads only if firstLoad has been set again; otherwise it does nothing.
     */
    public void refreshUrl() {
        loadUrl();
    }
    /**
     * Needs the view to be built. It shows the share icon once share data exists but never hides
     * it here.
     */
    public void setTitle() {
        if (!TextUtils.isEmpty(titleMessage)) {
            title.setText(titleMessage);
        } else {
            title.setText(R.string.title_message);
        }
        if (shareBean!=null)
        {
            share_imageview.setVisibility(View.VISIBLE);
        }
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public String getTitleMessage() {
        return titleMessage;
    }
    public void setMidtitle(String message){
        titleMessage=message;
    }

    /**
     * When true, link clicks open a new WebActivity. When false, the next click loads in place and
     * the flag resets to true.
     */
    private boolean isMain = true;

    public void setIsMain(boolean is) {
        isMain = is;
    }

    /**
     * Returns false when the WebView handled back by going to its previous page, and true when the
     * caller should handle it.
     */
    @Override
    public boolean BackPressed() {
        boolean back = true;
        if (webview.canGoBack()) {
            webview.goBack();
            back = false;
        }
        return back;
    }

    /**
     * Configures the WebView, installs the bridge, starts the load, then sets the clients. Every
     * call creates a new bridge and new clients, so loadUrl's flags limit how often this runs.
     */
    private void loadData() {
        mWebSettings = webview.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setJavaScriptEnabled(true);


        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setLoadWithOverviewMode(true);

        // The callbacks only store state and send a local broadcast without touching views;
        // listeners read the new values through getShareBean and getTitleMessage. Clearing
        // shareInfoBean makes the next share rebuild it from the new data.
        mWebviewAndJsMutual = new WebviewAndJsMutual(this, new WebviewAndJsMutual.OnShareDataChangeListener() {
            @Override
            public void onShareDataChange(ShareBean sharebean) {
                shareBean=sharebean;
                shareInfoBean = null;
                Utils.sendLocalBrodercast(mContext, ConstantValue.ACTIONCHINAGESHARE);
            }

            @Override
            public void onsSetTitle(String title) {
                titleMessage =title;
                Utils.sendLocalBrodercast(mContext, ConstantValue.ACTIONCHINAGESHARE);

            }
        });

        // Page scripts reach the bridge under the name WebviewAndJsMutual.
        webview.addJavascriptInterface(mWebviewAndJsMutual, "WebviewAndJsMutual");
        // Downloads are not handled in the WebView but passed to an external viewer.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is intercepted. With isMain true and a non-empty URL, the URL
                // opens in WebActivity under the extra "data". Otherwise it loads here and isMain
                // is re-armed. Returning true stops the WebView from loading the URL on its own.
                if (!TextUtils.isEmpty(url) && isMain) {
                    Intent it = new Intent(mContext, WebActivity.class);
                    it.putExtra("data", url);
                    mContext.startActivity(it);
                } else {
                    isMain = true;
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100, any pending finish message is dropped and the value is shown at once.
                // At 100, the update is posted 100 ms later.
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
     * Each message's what holds the progress. Values 0 to 99 show the bar at that value. 100 shows
     * it full and schedules -1 another 100 ms later, and -1 hides the bar. A finished load is
     * therefore hidden about 200 ms after progress reaches 100.
     */
    Handler mLoadingHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                load_progress.setVisibility(View.GONE);
            }else{
                if (msg.what==100)
                {
                    mLoadingHandler.sendEmptyMessageDelayed(-1,100);
                }
                if (load_progress != null) {
                    load_progress.setVisibility(View.VISIBLE);
                    load_progress.setProgress(msg.what);
                }

            }
        }
    };

    /**
     * Opens each download URL with an ACTION_VIEW intent in whatever activity handles it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,String mimetype,long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Creates the popup once, reuses it, and anchors it below the title bar.
     */
    public void showSharePop() {
        if (sharePop == null) {
            sharePop = new SharePop(mContext, new SharePop.AddOKClickListener() {
                @Override
                public void onOKClickListener(SharePop.ShareType type) {
                    
                    // Rebuilt from shareBean only after the bridge clears it for new share data.
                    // Between updates the same object is reused, keeping the listener or openID
                    // set by earlier choices.
                    if(shareInfoBean==null)
                    {
                        shareInfoBean =new ShareInfoBean();
                        shareInfoBean.title=shareBean.title;
                        shareInfoBean.content=shareBean.summary;
                        shareInfoBean.clickUrl=shareBean.url;
                        shareInfoBean.image=shareBean.pic;
                    }
                    // QQ shares carry the listener, and both WeChat types are tagged PRODUCTSHARE.
                    if (SharePop.ShareType.TENCENT_QQ==type){
                        shareInfoBean.qqShareListener = shareListener;
                    }else if (SharePop.ShareType.TENCENT_WECHAT == type || SharePop.ShareType.TENCENT_WECHAT_FRIEND == type) {
                       shareInfoBean.openID=ShareInfoBean.WXOpenID.PRODUCTSHARE;
                    }
                    // The bridge's JSshar gets the chosen type and the WebView before ShareUtils
                    // performs the share.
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

    /**
     * Pending progress messages are removed before the WebView is destroyed, so no queued update
     * reaches the bar after teardown.
     */
    @Override
    public void onDestroy() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.loadUrl("");
        }
        mLoadingHandler.removeCallbacksAndMessages(null);
        webview.destroy();
        super.onDestroy();
    }
}
