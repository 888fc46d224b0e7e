/*
 * Builds the login key for comments. A stored third-party login gives a 'weixin_' or 'qq_'
 * prefixed login name; anything else, including an empty name, falls back to the current member's
 * username.
 */
package com.renbedex.wifiunion.comment.helper;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;

public final class LoginIdentity {
    public static String getLoginKey() {
        String thirdPartId = PreferenceUtil.getPreference("login_third_part");
        String userName = PreferenceUtil.getPreference("user_loginname");

        if (userName == null || userName.equals("")) {
        } else if (thirdPartId != null && thirdPartId.equals("weixin")) {/* 微信登录 */
            return "weixin_" + userName;
        } else if (thirdPartId != null && thirdPartId.equals("qq")) {/* qq登录 */
            return "qq_" + userName;
        }
        return AppConfig.currentMember.getUsername();
    }
}
