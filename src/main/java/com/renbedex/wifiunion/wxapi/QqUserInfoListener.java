/*
 * Finishes a QQ login by passing the profile JSON, or the SDK's error code and message, to the
 * callback held by the QqLoginListener that created it.
 */
package com.renbedex.wifiunion.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.renbedex.base.util.PreferenceUtil;

import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {

    final QqLoginListener loginListener;

    QqUserInfoListener(QqLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(final Object o) {
        JSONObject json = (JSONObject) o;

        // With no callback, the profile is neither saved under qq_json_result nor reported.
        if (loginListener.callback != null) {

            PreferenceUtil.putPreference("qq_json_result", json.toString());

            loginListener.callback.onResult(0, json.toString());
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (loginListener.callback != null) {
            loginListener.callback.onResult(uiError.errorCode, uiError.errorMessage);
        }
    }
}
