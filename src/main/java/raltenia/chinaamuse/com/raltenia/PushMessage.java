/*
 * Shows the page behind a push notification: onCreate reads a PushBean from the "Pushmessage"
 * extra, gives a PushFragment its URL, title and back button, and places it in
 * llayout_container_body. The activity is also the fragment's share listener and turns share
 * results into toasts. A local broadcast receiver lives from onCreate to onDestroy and lets the
 * fragment refresh its title. Back press and the left title button both just finish the activity.
 */
package raltenia.chinaamuse.com.raltenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tencent.tauth.UiError;

import raltenia.chinaamuse.com.raltenia.bean.PushBean;
import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.fragments.PushFragment;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;

public class PushMessage extends FragmentActivity implements ShareInfoBean.QQShareListener {

    private FragmentManager fm;
    private PushBean pushBean;
    private String url;
    private PushFragment pushFragment;

    /**
     * Refreshes the fragment title on each ACTIONCHINAGESHARE local broadcast. pushFragment is
     * null when the intent had no "Pushmessage" extra, and a broadcast then does nothing.
     */
    private BroadcastReceiver mShareChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pushFragment != null) {
                pushFragment.setTitle();
            }
        }
    };
    private long[] exitTimes = new long[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.push_message);
        // Without the extra no fragment is added, the container stays empty and pushFragment stays
        // null.
        if(getIntent().getSerializableExtra("Pushmessage")!=null){
            // The cast assumes the sender put a PushBean under this key; any other Serializable
            // fails here with a ClassCastException.
            pushBean=(PushBean)getIntent().getSerializableExtra("Pushmessage");
            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            pushFragment = new PushFragment();
            // The fields are set before the transaction commits, so the fragment already holds its
            // URL and title when it attaches.
            pushFragment.setUrl(pushBean.clickUrl);
            pushFragment.setMidtitle(pushBean.title);
            pushFragment.setLeftTitle("返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Share results reported by the fragment come back to onComplete, onError or onCancel
            // below.
            pushFragment.setQQShareListener(this);
            ft.replace(R.id.llayout_container_body, pushFragment);
            ft.commit();
        }

        // Registered even when no fragment exists, because the receiver's null check covers that
        // case. It must be balanced by the unregister in onDestroy, or the LocalBroadcastManager
        // singleton keeps the receiver, and with it this activity, alive.
        registerLocalShareBrodercast();
    }

    private void registerLocalShareBrodercast(){
        LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ConstantValue.ACTIONCHINAGESHARE);
        lbm.registerReceiver(mShareChangeReceiver,intentFilter);
    }

    private void unRegisterLocalShareBrodercast(){
        LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(mShareChangeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterLocalShareBrodercast();
    }

    /**
     * Back only finishes, the same as the 返回 title button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    private void exit() {
        System.arraycopy(exitTimes, 1, exitTimes, 0, exitTimes.length - 1);
        exitTimes[exitTimes.length - 1] = SystemClock.uptimeMillis();
        if (exitTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this,"再按一次退出程序!",Toast.LENGTH_SHORT).show(); //显示Toast消息
        }
    }

    /**
     * The result object is not inspected; any completion shows the success toast.
     */
    @Override
    public void onComplete(Object obj) {
        Toast.makeText(this,"分享成功", Toast.LENGTH_SHORT).show(); //显示消息
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this,"分享失败",Toast.LENGTH_SHORT).show(); //显示消息
    }

    /**
     * A cancelled share shows the same 分享失败 toast as an error.
     */
    @Override
    public void onCancel() {
        Toast.makeText(this,"分享失败",Toast.LENGTH_SHORT).show(); //显示消息
    }
}
