/*
 * Central constants for the app's SOAP web service: each call's method name is paired with its
 * SOAPAction URI, next to the endpoint URL and namespace, the QQ and WeChat share identifiers and
 * a broadcast-style action string. Every field is a public non-final static, so any code can
 * reassign it at runtime.
 */
package raltenia.chinaamuse.com.raltenia.utils;

public class ConstantValue {
    //存储Imei码
    public static String IMEI;

    public static String GETLOCATEDAREA = "getLocatedArea";
    public static String SOAP_GETLOCATEDAREA_ACTION = "http://app2.service.example/getLocatedArea";

    //获取主页数据
    public static String GETMAINDATA = "getMainData";
    public static String SOAP_GETMAINDATA_ACTION = "http://app2.service.example/getMainData";

    //获取更新信息
    public static String GETUPDATEINFO = "get_update_info";
    public static String SOAP_UPDATEINFO_ACTION = "http://app2.service.example/get_update_info";

    //WebService地址
    public static String URL = "http://apk.service.example/app3.0_webservice.asmx";
    public static String NAMESPACE = "http://app2.service.example/";
    //分享
    //qq
    public static String QQ_APPKEY = "YOUR_QQ_APPKEY";
    //wx
    public static String WX_APPID = "YOUR_WX_APPID";

    public static String ACTIONCHINAGESHARE = "action_chinge_share";
}
