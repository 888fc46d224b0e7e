/*
 * Receives login results: 0 with profile JSON, otherwise an error code and message.
 */
package com.renbedex.wifiunion.wxapi;

public interface LoginCallback {

    void onResult(int errCode, String dataOrErrMsg);
}
