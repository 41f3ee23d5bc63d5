/*
 * Hosts a MainFragment whose web page is chosen by the launching intent: a PushBean in the
 * "Pushmessage" extra supplies URL and title, otherwise a URL string in the "data" extra is used.
 * In both cases the fragment gets a back button that finishes the activity and this activity as
 * its share listener. With neither extra nothing is shown. A local receiver, registered in
 * onCreate and removed in onDestroy, asks the fragment to refresh its title on each
 * ACTIONCHINAGESHARE broadcast. Only a successful share produces a toast.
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
import raltenia.chinaamuse.com.raltenia.fragments.MainFragment;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;

public class WebActivity extends FragmentActivity implements ShareInfoBean.QQShareListener {

    private FragmentManager fm;
    private MainFragment mainFragment;
    private PushBean pushBean;
    private String url;
    /**
     * mainFragment is null when neither extra is present, and a broadcast then does nothing.
     */
    private BroadcastReceiver mShareChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mainFragment != null) {
                mainFragment.setTitle();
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
        //判断是推送消息或是直接跳转到界面的传值问题
        if(getIntent().getSerializableExtra("Pushmessage")!=null){
            // The push extra wins when both extras are present, because it is checked first.
            pushBean=(PushBean)getIntent().getSerializableExtra("Pushmessage");
            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mainFragment = new MainFragment();
            mainFragment.setUrl(pushBean.clickUrl);
            // Only the push branch sets a middle title; the "data" branch leaves the fragment's
            // default.
            mainFragment.setMidtitle(pushBean.title);
            // Both branches set the first-load flag before commit, so the fragment sees it when it
            // attaches.
            mainFragment.setFirstLoad(true);
            mainFragment.setLeftTitle("返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Only the push path calls setIsMain; the "data" path leaves that flag at the
            // fragment's default.
            mainFragment.setIsMain(true);
            mainFragment.setQQShareListener(this);
            ft.replace(R.id.llayout_container_body, mainFragment);
            ft.commit();
        }else if(getIntent().getStringExtra("data")!=null){
            // A plain URL string from the caller, used as-is with no title or setIsMain call.
            url=getIntent().getStringExtra("data");
            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mainFragment = new MainFragment();
            mainFragment.setUrl(url);
            mainFragment.setFirstLoad(true);
            mainFragment.setQQShareListener(this);
            mainFragment.setLeftTitle("返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // replace swaps out whatever fragment the container already holds instead of stacking
            // a second one.
            ft.replace(R.id.llayout_container_body, mainFragment);
            ft.commit();
        }
        // Registered whether or not a fragment was created; the receiver's null check keeps
        // broadcasts harmless when mainFragment is null.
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
        // Balances the registration in onCreate, so the LocalBroadcastManager singleton no longer
        // keeps this activity reachable through the receiver.
        unRegisterLocalShareBrodercast();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, matching the 返回 title button.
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

    @Override
    public void onComplete(Object obj) {
        // Only a completed share gives feedback; the result object is not inspected.
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show(); //显示消息
    }

    /**
     * Failure and cancellation show no message.
     */
    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
