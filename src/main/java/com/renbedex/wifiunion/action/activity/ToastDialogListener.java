/*
 * Confirm callback for ConsumptionChromeClient's plain toast dialog. Confirming reloads the
 * consumption content, except when the alert text starts with 请输入. Both confirm variants return
 * false, and cancel does nothing.
 */
package com.renbedex.wifiunion.action.activity;

import com.renbedex.base.ui.DialogHelper;

final class ToastDialogListener
  implements DialogHelper.DialogConfermListener
{

  ToastDialogListener(ConsumptionChromeClient consumptionchromeclient, String s)
  {
    owner = consumptionchromeclient;
    message = s;
  }

  @Override
  public final void onCancle()
  {
  }

  @Override
  public final boolean onConferm(String content)
  {
    if (!message.startsWith("请输入"))
      owner.activity.refreshAction();
    return false;
  }

  @Override
  public final boolean onConferm(String content, boolean flag)
  {
    return false;
  }

  final ConsumptionChromeClient owner;
  final String message;
}
