/*
 * Upload callback for a new avatar. It always closes the progress dialog first. A non-empty reply
 * is stored as the activity's portrait path. An empty reply shows a failure toast and falls back
 * to the current member's existing icon URL.
 */
package com.renbedex.wifiunion.settings.activity;

import android.text.TextUtils;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;

final class AvatarUploadCallback implements ResponseListener {
    final UserInfoEditActivity activity;

    AvatarUploadCallback(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        this.activity.closeProgressDialog();
        if (TextUtils.isEmpty(response.toString())) {
            ToastUtil.show("上传图片失败，请重试", 0);
            this.activity.protraitPath = AppConfig.currentMember
                    .getIconUrl();
        } else {
            this.activity.protraitPath = response.toString();
        }
    }
}
