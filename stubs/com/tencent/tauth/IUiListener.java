/*
 * Stand-in for the QQ open SDK's IUiListener (the SDK is not served by Maven Central): how a QQ
 * request answers.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
