/*
 * Adds ShowAPI signing to ApiRequest. The app id goes into params at construction, and the secret
 * is kept aside for ParamSigner. execute validates the id and sign method, fills in a timestamp,
 * signs the full param map, and only then sends the request through HttpExecutor.
 */
package com.renbedex.wifiunion.tryluck.joke.request;

import com.renbedex.wifiunion.tryluck.joke.request.util.HttpExecutor;
import com.renbedex.wifiunion.tryluck.joke.request.util.ParamSigner;

/**
 * 封装需要签名的api接口请求
 * 
 */
public final class SignedApiRequest extends ApiRequest
{
    private String appSecret;

    public SignedApiRequest(String url, String appId, String appSecret)
    {
        super(url);
        this.appSecret = appSecret;
        this.params.put("showapi_appid", appId);
    }

    @Override
    public final String execute()
    {
        java.lang.Exception error = null;
        String result = null;
        try
        {
            if (this.params.get("showapi_appid") == null)
                result = errorJson("showapi_appid不得为空!");
            else
            {
                String sm = this.params.get("showapi_sign_method");
                // A missing sign method means md5. Anything other than md5 or hmac is rejected
                // without sending.
                boolean md5 = sm == null || sm.equals("md5");
                if (sm != null && !sm.equals("md5") && !sm.equals("hmac"))
                    result = errorJson("showapi_sign_method参数只能是md5或hmac");
                else
                {
                    if (this.params.get("showapi_timestamp") == null)
                    {
                        // The timestamp is local time as 14 digits, from year to second. It is
                        // added before signing so the signature covers it, and a value set by the
                        // caller is kept.
                        String datetime = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
                        this.params.put("showapi_timestamp", datetime);
                    }
                    if (md5)
                        this.params.put("showapi_sign", ParamSigner.sign(this.params, this.appSecret, false));
                    else
                        this.params.put("showapi_sign", ParamSigner.sign(this.params, this.appSecret, true));
                }
            }
            // Validation errors return errorJson with an empty showapi_res_body. Exceptions return
            // a reply without that key.
            if (result == null)
                result = HttpExecutor.execute(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            error = e;
        }
        if (error != null)
            return "{showapi_res_code:-1,showapi_res_error:" + error.toString() + "}";
        return result;
    }

    private static String errorJson(String error)
    {
        return "{showapi_res_code:-1,showapi_res_error:" + error + ",showapi_res_body:{}}";
    }

}
