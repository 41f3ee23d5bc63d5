/*
 * Describes one share request: its text, link, image, a WeChat tag and a QQ result listener. Each
 * WXOpenID constant replaces the initial value with its constructor argument, so getValue returns
 * "appShare" or "productShare".
 */
package raltenia.chinaamuse.com.raltenia.bean;

import com.tencent.tauth.UiError;

public class ShareInfoBean {
    public String title;
    public String content;
    public String clickUrl;
    public WXOpenID openID;
    public Object image;
    public boolean isReadeLocalImage;
    public interface QQShareListener {
        public void onComplete(Object o);
        public void onError(UiError uiError);
        public void onCancel();
    }
    public QQShareListener qqShareListener;
    public enum WXOpenID {
        APPSHARE("appShare"), PRODUCTSHARE("productShare");
        private String value = "12345";
        private WXOpenID(String v){value = v;}
        public String getValue(){
            return value;
        }
    }
}
