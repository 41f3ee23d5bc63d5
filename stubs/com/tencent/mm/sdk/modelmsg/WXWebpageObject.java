/*
 * Stand-in for the WeChat SDK's WXWebpageObject (the SDK is not served by Maven Central).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
