/*
 * A full-screen share popup that reports which share target the user picked. The constructor
 * stores the context and callback and sets the animation style, then initView inflates the share
 * layout and sends clicks from the rlayout_pop layout and all four text views to one listener.
 * Picking QQ, WeChat or WeChat friend passes the matching ShareType to the callback, if one was
 * given, and then dismisses. Clicks on cancel or on rlayout_pop only dismiss.
 */
package raltenia.chinaamuse.com.raltenia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import raltenia.chinaamuse.com.raltenia.R;

public class SharePop extends PopupWindow {
    public enum ShareType {
        TENCENT_WECHAT, TENCENT_WECHAT_FRIEND, TENCENT_QQ
    }

    private Context context;

    private AddOKClickListener mOKListener;

    public SharePop(Context context,
                    AddOKClickListener mOKListener) {
        super(context);

        this.context = context;
        this.mOKListener = mOKListener;
        this.setAnimationStyle(R.style.PopupWindow_anim);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.share, null);
        setContentView(view);

        View layout_pop = view.findViewById(R.id.rlayout_pop);
        TextView tv_tencent_qq = (TextView) view
                .findViewById(R.id.tv_tencent_qq);
        TextView tv_tencent_wechat = (TextView) view
                .findViewById(R.id.tv_tencent_wechat);
        TextView tv_tencent_wechat_friedn = (TextView) view
                .findViewById(R.id.tv_tencent_wechat_friedn);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // Clicks on rlayout_pop that no child button consumes also dismiss, so tapping around the
        // buttons closes the popup.
        layout_pop.setOnClickListener(mListener);
        tv_tencent_qq.setOnClickListener(mListener);
        tv_tencent_wechat.setOnClickListener(mListener);
        tv_tencent_wechat_friedn.setOnClickListener(mListener);
        tv_cancel.setOnClickListener(mListener);

        // FILL_PARENT on both axes makes the popup cover the whole window, so the translucent
        // background below spreads over the screen behind the share panel.
        this.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        this.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        // The ARGB value 0x70000000 is black at alpha 0x70, that is 112 of 255, or about 44%
        // opaque.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        this.setBackgroundDrawable(dw);
        // Outside-touchable and focusable together let the popup take the back key and touches
        // outside its bounds, and the background drawable set above lets those events dismiss it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * This field initializer runs before the constructor body, so mListener is already set when
     * the constructor calls initView.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Falls through: both the backdrop and cancel just close the popup.
                case R.id.rlayout_pop:
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_tencent_qq:
                    // The null check lets the popup work without a callback; it still dismisses.
                    if (mOKListener != null)
                        mOKListener.onOKClickListener(ShareType.TENCENT_QQ);
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat:
                    if (mOKListener != null)
                        mOKListener.onOKClickListener(ShareType.TENCENT_WECHAT);
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat_friedn:
                    if (mOKListener != null)
                        mOKListener
                                .onOKClickListener(ShareType.TENCENT_WECHAT_FRIEND);
                    dismiss();
                    break;

                default:
                    break;

            }

        }

    };

    public interface AddOKClickListener {
        void onOKClickListener(ShareType type);
    }
}
