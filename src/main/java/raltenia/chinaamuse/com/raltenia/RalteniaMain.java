package raltenia.chinaamuse.com.raltenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import raltenia.chinaamuse.com.raltenia.bean.MainBean;
import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.fragments.BaseFragment;
import raltenia.chinaamuse.com.raltenia.fragments.MainFragment;
import raltenia.chinaamuse.com.raltenia.fragments.MainListFragment;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.HImageLoader;
import raltenia.chinaamuse.com.raltenia.utils.SpUtils;

public class RalteniaMain extends FragmentActivity implements View.OnClickListener, ShareInfoBean.QQShareListener {
    private TextView tv_tow_module;
    private TextView tv_three;
    private TextView tv_four;
    private TextView tv_five;
    private TextView tv_first_module;
    private LinearLayout rl_five_module;
    private LinearLayout rl_four_module;
    private LinearLayout rl_three_module;
    private LinearLayout rl_tow_module;
    private LinearLayout rl_first_module;
    private ImageView rl_five_imageview;
    private ImageView rl_four_imageview;
    private ImageView rl_three_imageview;
    private ImageView rl_tow_imageview;
    private ImageView rl_first_imageview;
    private FrameLayout llayout_container_body_first;
    private FrameLayout llayout_container_body_second;
    private FrameLayout llayout_container_body_three;
    private FrameLayout llayout_container_body_four;
    private FrameLayout llayout_container_body_five;
    private FragmentManager fm;
    public MainBean mainBean;
    private int viewId;
    private boolean isCurrent = true;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private List<Integer> fragmentContainerIds = new ArrayList<Integer>();
    private BroadcastReceiver mShareChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTitle();
        }
    };
    private LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉activity的标题条
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.youyifengmain);
        // The thread policy only logs disk and network use on the main thread. The VM policy kills
        // the process when a SQLite object is leaked.
        StrictMode.setThreadPolicy(new
                StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new
                StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
        registerLocalShareBrodercast();
        // mainBean must carry at least five mainIcon entries, because init reads indexes 0 to 4
        // directly; entries past the fifth have no tab and are left out.
        mainBean = (MainBean) getIntent().getSerializableExtra("data");
        tv_first_module = (TextView) findViewById(R.id.tv_first_module);
        tv_tow_module = (TextView) findViewById(R.id.tv_tow_module);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_five = (TextView) findViewById(R.id.tv_five);
        llayout_container_body_first = (FrameLayout) findViewById(R.id.llayout_container_body_first);
        llayout_container_body_second = (FrameLayout) findViewById(R.id.llayout_container_body_second);
        llayout_container_body_three = (FrameLayout) findViewById(R.id.llayout_container_body_three);
        llayout_container_body_four = (FrameLayout) findViewById(R.id.llayout_container_body_four);
        llayout_container_body_five = (FrameLayout) findViewById(R.id.llayout_container_body_five);
        rl_five_module = (LinearLayout) findViewById(R.id.rl_five_module);
        rl_four_module = (LinearLayout) findViewById(R.id.rl_four_module);
        rl_three_module = (LinearLayout) findViewById(R.id.rl_three_module);
        rl_tow_module = (LinearLayout) findViewById(R.id.rl_tow_module);
        rl_first_module = (LinearLayout) findViewById(R.id.rl_first_module);
        rl_five_imageview = (ImageView) findViewById(R.id.rl_five_imageview);
        rl_four_imageview = (ImageView) findViewById(R.id.rl_four_imageview);
        rl_three_imageview = (ImageView) findViewById(R.id.rl_three_imageview);
        rl_tow_imageview = (ImageView) findViewById(R.id.rl_tow_imageview);
        rl_first_imageview = (ImageView) findViewById(R.id.rl_first_imageview);
        // Empties the fifth container before init places a fragment into it.
        llayout_container_body_five.removeAllViews();
        rl_five_module.setOnClickListener(this);
        rl_four_module.setOnClickListener(this);
        rl_three_module.setOnClickListener(this);
        rl_tow_module.setOnClickListener(this);
        rl_first_module.setOnClickListener(this);
        fm = getSupportFragmentManager();
        rl_first_module.setSelected(true);
        // viewId selects the current tab for getFragmentIndex, so it must always match one of the
        // five tab ids.
        viewId = R.id.rl_first_module;
        init();

        getLocation();
    }

    private void init() {
        tv_first_module.setText(mainBean.mainIcon.get(0).name);
        tv_tow_module.setText(mainBean.mainIcon.get(1).name);
        tv_three.setText(mainBean.mainIcon.get(2).name);
        tv_four.setText(mainBean.mainIcon.get(3).name);
        tv_five.setText(mainBean.mainIcon.get(4).name);
        // The container order here fixes the fragment index: fragments.get(n) sits in the n-th
        // container, which getFragmentIndex maps from the n-th tab.
        fragmentContainerIds.add(R.id.llayout_container_body_first);
        fragmentContainerIds.add(R.id.llayout_container_body_second);
        fragmentContainerIds.add(R.id.llayout_container_body_three);
        fragmentContainerIds.add(R.id.llayout_container_body_four);
        fragmentContainerIds.add(R.id.llayout_container_body_five);
        int i = 0;
        // An icon with a non-empty title list gets a list fragment; otherwise it gets a web
        // fragment loaded from actionUrl. Each fragment is committed in its own transaction.
        for (MainBean.MainTitleBean mainTitleBean : mainBean.mainIcon.subList(0, fragmentContainerIds.size())) {
            FragmentTransaction ft = fm.beginTransaction();
            if (mainTitleBean.title != null && mainTitleBean.title.size() != 0) {
                MainListFragment mainListFragment = new MainListFragment();
                mainListFragment.setQQShareListener(this);
                mainListFragment.setData(mainTitleBean.title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            refreshData();
                    }
                });
                ft.replace(fragmentContainerIds.get(i), mainListFragment);
                ft.commit();
                fragments.add(mainListFragment);
            } else {
                MainFragment mainFragment = new MainFragment();
                mainFragment.setUrl(mainTitleBean.actionUrl);
                mainFragment.setQQShareListener(this);
                mainFragment.setLeftTitle("刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
                ft.replace(fragmentContainerIds.get(i), mainFragment);
                ft.commit();
                fragments.add(mainFragment);
            }

            i++;
        }
        // Only the first tab loads content at startup; the other tabs load when they are first
        // shown, through refreshTitle.
        fragments.get(0).setFirstLoad(true);
        fragments.get(0).loadUrl();
        // When iconUrl is null, the tab keeps the image set in the layout. The same mipmap is
        // passed as both the placeholder and the error image.
        if (mainBean.mainIcon.get(0).iconUrl != null) {
            HImageLoader.getInstance().loadImage(rl_first_imageview, mainBean.mainIcon.get(0).iconUrl, R.mipmap.first, R.mipmap.first);
        }
        if (mainBean.mainIcon.get(1).iconUrl != null) {
            HImageLoader.getInstance().loadImage(rl_tow_imageview, mainBean.mainIcon.get(1).iconUrl, R.mipmap.second, R.mipmap.second);
        }
        if (mainBean.mainIcon.get(2).iconUrl != null) {
            HImageLoader.getInstance().loadImage(rl_three_imageview, mainBean.mainIcon.get(2).iconUrl, R.mipmap.three, R.mipmap.three);
        }
        if (mainBean.mainIcon.get(3).iconUrl != null) {
            HImageLoader.getInstance().loadImage(rl_four_imageview, mainBean.mainIcon.get(3).iconUrl, R.mipmap.four, R.mipmap.four);
        }
        if (mainBean.mainIcon.get(4).iconUrl != null) {
            HImageLoader.getInstance().loadImage(rl_five_imageview, mainBean.mainIcon.get(4).iconUrl, R.mipmap.five, R.mipmap.five);
        }
    }

    @Override
    public void onClick(View v) {
        llayout_container_body_first.setVisibility(View.GONE);
        llayout_container_body_second.setVisibility(View.GONE);
        llayout_container_body_three.setVisibility(View.GONE);
        llayout_container_body_four.setVisibility(View.GONE);
        llayout_container_body_five.setVisibility(View.GONE);
        rl_first_module.setSelected(false);
        rl_tow_module.setSelected(false);
        rl_three_module.setSelected(false);
        rl_four_module.setSelected(false);
        rl_five_module.setSelected(false);
        switch (v.getId()) {
            case R.id.rl_first_module:
                viewId = v.getId();
                rl_first_module.setSelected(true);
                llayout_container_body_first.setVisibility(View.VISIBLE);
                refreshTitle();
                break;
            case R.id.rl_tow_module:
                rl_tow_module.setSelected(true);
                viewId = v.getId();
                llayout_container_body_second.setVisibility(View.VISIBLE);
                refreshTitle();
                break;
            case R.id.rl_three_module:
                rl_three_module.setSelected(true);
                viewId = v.getId();
                llayout_container_body_three.setVisibility(View.VISIBLE);
                refreshTitle();
                break;
            case R.id.rl_four_module:
                rl_four_module.setSelected(true);
                viewId = v.getId();
                llayout_container_body_four.setVisibility(View.VISIBLE);
                refreshTitle();
                break;
            case R.id.rl_five_module:
                rl_five_module.setSelected(true);
                viewId = v.getId();
                llayout_container_body_five.setVisibility(View.VISIBLE);
                refreshTitle();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The active fragment handles back first; the app is sent to the home screen only when
        // that fragment returns true.
        setFragmentsBack(getFragmentIndex());
    }

    /**
     * Returns 0 for any viewId that is not one of the five tab ids.
     */
    public int getFragmentIndex() {
        int index = 0;
        switch (viewId) {
            case R.id.rl_first_module:
                index = 0;
                break;
            case R.id.rl_tow_module:
                index = 1;
                break;
            case R.id.rl_three_module:
                index = 2;
                break;
            case R.id.rl_four_module:
                index = 3;
                break;
            case R.id.rl_five_module:
                index = 4;
                break;
        }
        return index;
    }

    public void setFragmentsBack(int index) {
        BaseFragment baseFragment = fragments.get(index);
        // A true result means the fragment had nothing of its own to go back to.
        if (baseFragment.BackPressed()) {
            setBack();
        }
    }

    public void refreshData() {
        BaseFragment baseFragment = fragments.get(getFragmentIndex());
        // Marks the fragment as a first load before reloading, the same way the first tab is
        // started in init.
        baseFragment.setFirstLoad(true);
        baseFragment.refreshUrl();
    }

    /**
     * Moves the user to the launcher without finishing this activity, so the app stays in the
     * background.
     */
    public void setBack() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; each ACTIONCHINAGESHARE broadcast
     * reloads the current tab's title and content.
     */
    private void registerLocalShareBrodercast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantValue.ACTIONCHINAGESHARE);
        lbm.registerReceiver(mShareChangeReceiver, intentFilter);
    }

    /**
     * Runs on every tab switch and share broadcast, so the shown fragment sets its title and loads
     * its URL each time.
     */
    public void refreshTitle() {
        BaseFragment baseFragment = fragments.get(getFragmentIndex());
        baseFragment.setTitle();
        baseFragment.loadUrl();
    }

    private void unRegisterLocalShareBrodercast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(mShareChangeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterLocalShareBrodercast();
        // Drops a pending location retry so it does not run after the activity is destroyed.
        timeoutHandler.removeMessages(0);
    }

    /**
     * Holds the uptime of the last two exit presses, oldest first; both start at zero.
     */
    private long[] exitTimes = new long[2];

    /**
     * Exits only when the previous press was at most 2000 ms before this one. For example, with
     * presses at 10000 and 11500, exitTimes becomes {10000, 11500} and 10000 >= 11500 - 2000 =
     * 9500, so the app finishes. Because the array starts at zero, a single press exits only if
     * uptime is still at or under 2000 ms.
     */
    private void exit() {
        // Shifts the newer slot into the older one before the current time is written into the
        // last slot.
        System.arraycopy(exitTimes, 1, exitTimes, 0, exitTimes.length - 1);
        exitTimes[exitTimes.length - 1] = SystemClock.uptimeMillis();
        if (exitTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete(Object obj) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // A cancelled share shows the same failure message as an error.
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * If the network provider is off, this opens the system location settings, and
     * onActivityResult retries after the user returns. If it is on, this listens for updates and
     * posts a 3000 ms timeout that calls this method again, so a new request is made every 3
     * seconds until a fix arrives, while the screen is shown.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            // Message code 0 is the only one used, and every removeMessages(0) call targets this
            // timeout.
            timeoutHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    // Requests the location again when no fix arrived in time
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Calls getLocation again, which registers the listener again and posts another 3000
            // ms timeout.
            getLocation();
        }
    };
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            // The first fix stops both the retry loop and further updates, so upLocation runs once
            // per successful request, on a worker thread.
            timeoutHandler.removeMessages(0);
            locationManager.removeUpdates(this);
            new Thread() {
                public void run() {
                    upLocation(location);
                }
            }.start();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Set on pause when a location request was still waiting for its fix, so resume asks again.
     */
    private boolean locating;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates and the pending timeout here; onResume asks again if no fix had
        // arrived.
        locationManager.removeUpdates(locationListener);
        locating = timeoutHandler.hasMessages(0);
        timeoutHandler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locating) {
            getLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only when the user has turned on the network provider, whatever result the
        // settings screen returned.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            getLocation();
        }
    }

    /**
     * Saves the fix as "latitude:longitude" first, then sends it over SOAP on the calling thread,
     * a worker thread when called from the listener. The response is not read, and any failure is
     * only printed.
     */
    private void upLocation(Location location) {
        SpUtils.getInstance().setLocation(location.getLatitude() + ":" + location.getLongitude());
        SoapObject soapObject = new SoapObject(ConstantValue.NAMESPACE,
                ConstantValue.GETLOCATEDAREA);
        soapObject.addProperty("latitude", "" + location.getLatitude());
        soapObject.addProperty("longitude", "" + location.getLongitude());
        // The same customer identifier is sent with every location report.
        soapObject.addProperty("Customer_identification", ConstantValue.IMEI);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.bodyOut = soapObject;
        // 使用SOAP1.1协议创建Envelop对象

        envelope.dotNet = true;
        // 设置是否调用的是.net开发的WebService
        envelope.setOutputSoapObject(soapObject);
        // 由于是发送请求，所以是设置SoapEvelope的bodyOut属性；如果是获取返回信息，则设置bodyIn属性
        HttpTransportSE ht = new HttpTransportSE(ConstantValue.URL);
        // 使用HttpTransportSE方式调用WebService
        ht.debug = true;
        try {
            ht.call(ConstantValue.SOAP_GETLOCATEDAREA_ACTION,
                    envelope);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
