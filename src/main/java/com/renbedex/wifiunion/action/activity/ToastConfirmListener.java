/*
 * Confirm button of the bean-shortage dialog raised by ConsumptionChromeClient. It confirms the
 * pending alert, closes the dialog, and finishes the consumption screen with result code 100.
 * After 200 ms it toggles the main menu and slides to index 3.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;
import android.webkit.JsResult;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.ui.DialogHelper;

final class ToastConfirmListener
  implements View.OnClickListener
{

  ToastConfirmListener(ConsumptionChromeClient consumptionchromeclient, JsResult jsresult)
  {
    owner = consumptionchromeclient;
    result = jsresult;
  }

  @Override
  public final void onClick(View view)
  {
    if (result != null)
      result.confirm();
    if (DialogHelper.getInstance().cancelToastDialog != null)
      DialogHelper.getInstance().cancelToastDialog.dismiss();
    owner.activity.setResult(100);
    owner.activity.finish();
    // The delay lets the finish take effect before MainActivity's menu is changed.
    RenbedexApplication.runOnUiThreadDelay(new MenuToggleRunnable(this), 200L);
  }

  final ConsumptionChromeClient owner;
  final JsResult result;
}
