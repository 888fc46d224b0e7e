/*
 * Reply handler for a score request: a result of 0 refreshes the score in the function view, if
 * there is one, and saves AppConfig.currentMember; any other value is ignored.
 */
package com.renbedex.wifiunion;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class ScoreResponseHandler implements ResponseListener {
    final MainActivity activity;

    ScoreResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
        // The result must be an Integer; a null would fail when unboxed here.
        int i = (Integer)result;
        if (i == 0) {
            if (activity.functionView != null) {
                activity.functionView.refreshScore();
            }
            PreferenceUtil.saveLoginMember(AppConfig.currentMember);
        }
    }
}
