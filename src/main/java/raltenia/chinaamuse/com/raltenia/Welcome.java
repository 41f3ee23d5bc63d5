/*
 * Runs the startup sequence. onCreate records the device IMEI, installs StrictMode policies and,
 * if the network is up, starts a worker thread that asks the SOAP service for update info.
 * update_type 0 goes straight on to getMainData on that same thread, which fetches the main data
 * and opens RalteniaMain. Types 1 and 2 are posted to the handler, whose confirmUpdate dialog
 * either opens the update URL or, when type 1 is declined, restarts getMainData on a new thread.
 * Network and server failures are posted as what codes 2 and 1, replacing the spinner with an
 * error text.
 */
package raltenia.chinaamuse.com.raltenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import raltenia.chinaamuse.com.raltenia.bean.MainBean;
import raltenia.chinaamuse.com.raltenia.bean.UpdataBean;
import raltenia.chinaamuse.com.raltenia.utils.BaseUtils;
import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.GsonUtil;
import raltenia.chinaamuse.com.raltenia.utils.Utils;

/**
 * Splash screen: checks network, asks the server for update info, then loads main data and opens
 * RalteniaMain, or shows an error or update dialog.
 */
public class Welcome extends Activity {

    /**
     * Assigned by getUpDateInfo on the worker thread and read by the handler for what 3; update()
     * only sends that message after the assignment, so the handler never sees it unset.
     */
    UpdataBean updataBean;
    private ProgressBar welcome_progress;
    private TextView text_error;
    /**
     * Timeout in milliseconds given to every HttpTransportSE, shared by both SOAP calls.
     */
    private int timeout = 6000;

    /**
     * The Message last sent. A handled Message is recycled and cannot be sent again, so
     * getMainData, which can follow the update prompt's send, obtains a new one.
     */
    Message message = new Message();

    /**
     * Created on the main thread during field initialization, so handleMessage runs there and
     * worker threads post here instead of touching views. what 1 is a server error, 2 is no
     * network, 3 shows the update dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                text_error.setText("服务器错误");
                text_error.setVisibility(View.VISIBLE);
                welcome_progress.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                text_error.setVisibility(View.VISIBLE);
                text_error.setText("无网络连接，请检查手机网络！");
                welcome_progress.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                //提示更新
                confirmUpdate(updataBean);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.welcome);
        // Read before any request because both SOAP calls send it as Customer_identification.
        ConstantValue.IMEI = Utils.getIMEI(this);
        welcome_progress = (ProgressBar) findViewById(R.id.welcome_progress);
        text_error = (TextView) findViewById(R.id.text_error);
        welcome_progress.setVisibility(View.VISIBLE);
        // The thread policy only logs disk and network access on this thread. The VM policy kills
        // the process when a leaked SQLite object is detected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);
        //判断网络联通
        if (BaseUtils.isNetworkAvailable(this)) {
            //判断是否要更新版本
            new Thread() {
                public void run() {
                    // Runs off the main thread because the SOAP call blocks; the two literals are
                    // sent as Platform_str and Edition_sn1.
                    getUpDateInfo("1", "3.02");
                }
            }.start();
        } else {  //无网络连接
            // No thread is started, and the handler hides the spinner and shows the no-network
            // text, with no retry.
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取更新信息
     */

    private void getUpDateInfo(String platform, String edition) {
        SoapObject rpc = new SoapObject(ConstantValue.NAMESPACE, ConstantValue.GETUPDATEINFO);
        rpc.addProperty("Platform_str", platform);
        rpc.addProperty("Edition_sn1", edition);
        rpc.addProperty("Customer_identification", ConstantValue.IMEI);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        // Tells ksoap2 to encode the request the way .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(ConstantValue.URL, timeout);
        // debug must stay on, because ksoap2 fills responseDump, the raw reply the JSON is
        // extracted from, only when debug is set.
        ht.debug = true;
        try {
            ht.call(ConstantValue.SOAP_UPDATEINFO_ACTION, envelope);
            String data = Utils.getJsonString(ht.responseDump);
            updataBean = GsonUtil.fromJson(data, UpdataBean.class);
            // Called on the worker thread, so for update_type 0 getMainData also runs here, off
            // the main thread.
            update(updataBean);
        } catch (Exception e) {
            e.printStackTrace();
            // 服务器错误
            message.what = 1;
            handler.sendMessage(message);
        }

    }

    /**
     * 获取MainBean
     */

    private void getMainData() {
        // Same envelope and transport setup as getUpDateInfo, but only the IMEI is sent.
        SoapObject rpc = new SoapObject(ConstantValue.NAMESPACE, ConstantValue.GETMAINDATA);
        rpc.addProperty("Customer_identification", ConstantValue.IMEI);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(ConstantValue.URL, timeout);
        ht.debug = true;
        try {
            ht.call(ConstantValue.SOAP_GETMAINDATA_ACTION, envelope);
            String data = Utils.getJsonString(ht.responseDump);
            MainBean mainBean = GsonUtil.fromJson(data, MainBean.class);
            //获取成功进入主界面
            Intent intent = new Intent();
            // The parsed MainBean travels to RalteniaMain as the "data" extra. finish() removes
            // the splash, so Back from the main screen does not return here.
            intent.putExtra("data", mainBean);
            intent.setClass(this, RalteniaMain.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // 服务器错误
            message = handler.obtainMessage(1);
            handler.sendMessage(message);
        }

    }


    //是否更新
    public void update(UpdataBean updataBean) {
        // 0 continues loading and 1 or 2 prompt for an update; any other value sends nothing, so
        // the spinner keeps turning.
        if (updataBean.update_type == 0) {      //不需要更新
            //读取数据
            getMainData();
        } else if (updataBean.update_type == 1 || updataBean.update_type == 2) {    //需要更新、一定更新
            //提示更新
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    // 选择更新
    public void confirmUpdate(final UpdataBean updataBean) {
        // Reached on the main thread through what 3; the spinner is hidden while the dialog waits.
        welcome_progress.setVisibility(View.GONE);
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.updatetitle));
        ad.setMessage(getString(R.string.update));
        ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                Welcome.this.finish();// 结束程序
                // Accepting closes the splash and opens updateUrl with ACTION_VIEW for either
                // type, so the main screen is not reached from this button.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updataBean.updateUrl));
                startActivity(intent);
                if (updataBean.update_type == 2) {
                    Welcome.this.finish();
                }
                dialog.dismiss();
            }
        });
        ad.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Declining a type 2 (must-update) prompt closes the splash. Declining type 1
                // shows the spinner again and loads main data on a new thread, because getMainData
                // blocks on the network.
                if (updataBean.update_type == 2) {
                    Welcome.this.finish();
                }
                if (updataBean.update_type == 1) {
                    welcome_progress.setVisibility(View.VISIBLE);
                    new Thread() {
                        public void run() {
                            getMainData();
                        }
                    }.start();
                }
            }
        });
        // An AlertDialog is cancelable by default, so dismissing it with Back runs neither button
        // and leaves the splash without a spinner.
        ad.show();
    }
}
