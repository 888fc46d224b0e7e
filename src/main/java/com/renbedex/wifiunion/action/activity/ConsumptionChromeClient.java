/*
 * Turns the JavaScript alert, confirm and prompt dialogs of the consumption WebView into app
 * dialogs or direct actions. Alert texts are matched against fixed messages to finish the screen,
 * record network access as granted, offer a way to earn beans, or reload. Any other alert text is
 * shown in a plain toast dialog. Every handler returns true, so the WebView shows no dialog of its
 * own. On any exception the JsResult is confirmed, so the page's script is not left blocked.
 */
package com.renbedex.wifiunion.action.activity;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.startup.AppInitializer;

final class ConsumptionChromeClient extends WebChromeClient
{

  ConsumptionChromeClient(ConsumptionActivity consumptionactivity)
  {
    super();
    activity = consumptionactivity;
  }

  @Override
  public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
	  
    try
    {
      // A text that starts with 兑换 and ends with 成功 cancels the pending result and closes the
      // screen. For example, any text of the form 兑换…成功 takes this branch.
      if ((message.startsWith("兑换")) && (message.endsWith("成功")))
      {
        result.cancel();
        activity.finish();
      }
      else if (message.equals("consum success"))
      {
        result.cancel();
        // The static flag on AppInitializer records that network access was granted for the rest
        // of the app.
        AppInitializer.netAuthorized = true;
        ToastUtil.show("运营商上网权限兑换成功");
      }
      else if ((message.equals("union bean shortage!")) || (message.contains("union bean shortage!")))
        DialogHelper.getInstance().popCancelToastDialog(activity,  "盟豆不足，去做任务赚盟豆吧！", result, 
            new ToastConfirmListener(this, result));
      else if (message.equals("window reload!"))
      {
        result.cancel();
        activity.refreshAction();
      }
      else
      {
        // Fallback for any other alert text: the text itself is shown, and ToastDialogListener
        // decides on confirm whether to reload.
        DialogHelper.getInstance().popToastDialog(activity, message, result, new ToastDialogListener(this, message));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      result.confirm();
    }

    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    try
    {
      DialogHelper.getInstance().popCancelToastDialog(activity, message, result, null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result.confirm();
    }

    return true;
  }

  @Override
  public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    try
    {
      DialogHelper.getInstance().popToastDialog(activity, message, result, null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result.confirm();
    }

    return true;
  }

  final ConsumptionActivity activity;
}
