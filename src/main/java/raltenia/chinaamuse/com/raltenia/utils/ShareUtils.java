/*
 * Shares a ShareInfoBean (title, content, click URL, image) to QQ or to WeChat chat or timeline.
 * share stores the bean and its QQ listener in fields, then dispatches on the ShareType. The
 * WeChat path may first load a remote image asynchronously, showing a progress dialog, before
 * building a thumbnail and sending the request. The QQ path forwards each callback to the bean's
 * listener. Because getInstance builds a new object per call, the WeChat API handle, bean and
 * dialog belong to that one call site.
 */
package raltenia.chinaamuse.com.raltenia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.widget.ProgressDialog;
import raltenia.chinaamuse.com.raltenia.widget.SharePop;

public class ShareUtils {

    private Activity mContext;
    private IWXAPI wxApi;
    private ShareInfoBean bean;
    private ShareInfoBean.QQShareListener qqShareListener;

    private ShareUtils(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Not a singleton despite its name: each call returns a new instance bound to the given
     * Activity.
     */
    public static ShareUtils getInstance(Activity context) {
        return new ShareUtils(context);
    }

    /**
     * A null bean or an unlisted share type does nothing. The bean must be stored first because
     * qqShare, wechat and shareWX read it from the field.
     */
    public void share(SharePop.ShareType shareType, ShareInfoBean bean) {
        if (bean != null) {
            this.bean = bean;
            qqShareListener = bean.qqShareListener;
            if (SharePop.ShareType.TENCENT_QQ == shareType) {
                qqShare();
            } else if (SharePop.ShareType.TENCENT_WECHAT == shareType) {
                wechat(false);
            } else if (SharePop.ShareType.TENCENT_WECHAT_FRIEND == shareType) {
                wechat(true);
            }
        }
    }

    /**
     * isToFriend picks the WeChat scene later in shareWX. The API handle is created once per
     * ShareUtils instance and reused.
     */
    private void wechat(final boolean isToFriend) {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(mContext, ConstantValue.WX_APPID, true);
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = bean.clickUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpageObject);
            try {
                // This trims the bean itself, so a 250-character content keeps only its first 100
                // characters for any later share through the same bean.
                if (!TextUtils.isEmpty(bean.content) && bean.content.length() > 100) {
                    bean.content = bean.content.substring(0, 100);
                }
                msg.title = bean.title;
                msg.description = bean.content;

                // A Bitmap image is thumbnailed at once. A String is treated as an image URI and
                // loaded first. Any other type, or null, falls through to sharing without a
                // thumbnail.
                Object shareImage = bean.image;
                if (shareImage != null) {
                    if (shareImage instanceof Bitmap) {
                        shareWX(msg, isToFriend, (Bitmap) shareImage);
                        // Both returns prevent the fallback send further down, so exactly one
                        // request goes out per path.
                        return;
                    } else if (shareImage instanceof String) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)//图片缓存在内存
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB8888要节省一半内存
                                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .build();
                        // Inherited asynchronous ImageLoader.loadImage(uri, options, listener).
                        // The share is sent from the callbacks rather than here.
                        HImageLoader.getInstance().loadImage((String) shareImage, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                showProgressDialog();
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                closeProgressDialog();
                                // A failed download still shares, just without a thumbnail.
                                shareWX(msg, isToFriend, null);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                closeProgressDialog();
                                if (bitmap != null) {
                                    shareWX(msg, isToFriend, bitmap);
                                } else {
                                    shareWX(msg, isToFriend, null);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for non-image types, null images, or an exception while building the
            // message. The share is then sent with no thumbnail.
            shareWX(msg, isToFriend, null);
        }
    }

    protected void shareWX(WXMediaMessage msg, boolean isToFriend, Bitmap bitmap) {
        if (bitmap != null) {
            // The thumbnail starts at 150x150 px and is scaled from the original each pass. If the
            // bytes are 30,000 or more, the side shrinks by 20, giving 150, 130, 110 and so on.
            int thumb_size = 150;
            // 缩略图逐步缩小，直到数据小于30000字节
            while (true) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumb_size,
                        thumb_size, true);
                msg.thumbData = BaseUtils.bmpToByteArray(thumbBmp, true);
                if (msg.thumbData.length < 30 * 1000) {
                    break;
                }
                thumb_size -= 20;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is set only when the bean carries an openID, and comes from its
        // getValue().
        if (bean.openID != null) {
            req.transaction = bean.openID.getValue();
        }
        req.message = msg;
        // isToFriend true maps to WXSceneTimeline. False maps to WXSceneSession, the chat scene.
        req.scene = isToFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private void qqShare() {
        // A Tencent instance is created on each QQ share, using the configured QQ_APPKEY and this
        // Activity.
        Tencent mTencent = Tencent.createInstance(ConstantValue.QQ_APPKEY, mContext);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.title);
        params.putString("targetUrl", bean.clickUrl);
        params.putString("summary", bean.content);
        // QQ sharing only takes a path or URL string; any other image, such as a Bitmap, is left
        // out.
        String imagePath = bean.image instanceof String ? (String) bean.image : null;
        // Strings holding "http:" or "https:" are sent as remote URLs; anything else, including
        // null, goes as a local file path.
        if (imagePath != null && (imagePath.contains(
                "http:") || imagePath.contains("https:"))) {
            params.putString("imageUrl", imagePath);
        } else {
            params.putString("imageLocalUrl",
                    imagePath);
        }
        if (mTencent != null) {
            // Each callback forwards to the listener captured in share(). If the bean supplied
            // none, the result is silently dropped.
            mTencent.shareToQQ(mContext, params, new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    if (qqShareListener != null) {
                        qqShareListener.onError(uiError);
                    }
                }

                @Override
                public void onComplete(Object o) {
                    if (qqShareListener != null) {
                        qqShareListener.onComplete(o);
                    }
                }

                @Override
                public void onCancel() {
                    if (qqShareListener != null) {
                        qqShareListener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * One dialog per ShareUtils instance, created on first use and reused across image loads.
     */
    ProgressDialog progressDialog = null;

    /**
     * 显示等待对话框
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog=new ProgressDialog(mContext);
        }

        progressDialog.setMessage("分享中……");
        progressDialog.show();
    }

    /**
     * 等待对话框消失
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
