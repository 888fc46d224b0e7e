/*
 * Starts WeChat or QQ login and routes the result to a LoginCallback. The WeChat reply comes back
 * through WXEntryActivity and WeixinTokenThread, so that path keeps the callback in a static
 * field. The QQ path passes the callback through QqLoginListener and QqUserInfoListener, which
 * share the Tencent instance held here.
 */
package com.renbedex.wifiunion.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.MainActivity;

/**
 * 微信和QQ三方登陆：发送登陆请求，结果通过 LoginCallback 返回
 */
public final class LoginHelper {

    //腾讯
    static Tencent tencent;

    //微信
    public static String wechatState = "wifiuion_wechat_login";

    /**
     * A later loginWeixin call replaces this value, so only the most recent caller hears the
     * WeChat result.
     */
    public static LoginCallback callback; //微信回调

    public static void loginWeixin(LoginCallback cb) {
        callback = cb;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WXEntryActivity drops an authorization reply whose echoed state differs from this value.
        req.state = wechatState;

        // The callback is already stored, but when WeChat is absent only a toast appears and the
        // callback is not invoked for this attempt.
        if(!RenbedexApplication.weixinApi.isWXAppInstalled()){
            ToastUtil.show("请先安装微信！", Toast.LENGTH_SHORT);
            return;
        }

        RenbedexApplication.weixinApi.sendReq(req);
    }

    private static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void loginQq(LoginCallback cb) {

        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainActivity._instance);
        }

        if(!isPackageInstalled(MainActivity._instance,"com.tencent.mobileqq")){
            ToastUtil.show("请先安装QQ！", Toast.LENGTH_SHORT);
            return;
        }

        // Logging out any live session makes each call run a new authorization.
        if (tencent.isSessionValid()) {
            tencent.logout(MainActivity._instance);
        }

        tencent.login(MainActivity._instance, "all", new QqLoginListener(cb));
    }

}
