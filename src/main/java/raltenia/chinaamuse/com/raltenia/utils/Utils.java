package raltenia.chinaamuse.com.raltenia.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * The web service wraps its JSON answer in the METHODResult element of the SOAP body.
     */
    private static final Pattern RESULT = Pattern.compile("<(\\w+:)?\\w+Result>(.*?)</(\\w+:)?\\w+Result>", Pattern.DOTALL);

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Returns the JSON text that a SOAP response dump carries as its Result, with the XML
     * entities decoded, or null when there is none.
     */
    public static String getJsonString(String responseDump) {
        // Only the first Result element counts. The reluctant (.*?) stops at the first closing
        // Result tag, so "<m:GetResult>{&quot;a&quot;:1}</m:GetResult>" yields {"a":1}.
        Matcher m = RESULT.matcher(responseDump);
        if (!m.find()) {
            return null;
        }
        // &amp; is decoded last so that "&amp;lt;" ends as the text "&lt;" and not as "<".
        return m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static void sendLocalBrodercast(Context context, String action) {
        // The broadcast stays in this process and reaches only receivers registered with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
