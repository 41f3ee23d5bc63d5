/*
 * A dimmed, non-dismissable loading dialog whose three constructors all call toInit, which drops
 * the title bar, inflates progress_dialog, looks up the progress bar and message view by the
 * framework ids, and makes the window 70% opaque. Both setMessage overloads write into that
 * looked-up TextView, so the layout must contain android.R.id.message.
 */
package raltenia.chinaamuse.com.raltenia.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import raltenia.chinaamuse.com.raltenia.R;

public class ProgressDialog extends BaseDialog {


    ProgressBar pbLoading;
    TextView tvMessage;

    public ProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
        toInit();

    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        toInit();
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        toInit();

    }

    private void toInit() {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title
        setContentView(R.layout.progress_dialog);
        pbLoading = (ProgressBar) findViewById(android.R.id.progress);
        tvMessage = (TextView) findViewById(android.R.id.message);

        getContext().getResources().getDisplayMetrics();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window alpha fades the whole dialog, content included, to 70% opacity.
        lp.alpha = 0.70f;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps every touch from the dialog's views, so only
        // keys such as back reach it.
        return false;
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessage(int id) {
        tvMessage.setText(id);
    }

    @Override

    public void onBackPressed() {

        super.onBackPressed();

    }

}
