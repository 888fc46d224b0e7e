/*
 * Submit handler for the merchant contact form. After recording an analytics event, it passes the
 * name and phone exactly as typed, untrimmed and unchecked here, to insertMerchantContactInfo. The
 * current user's id and the last known address go with them.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.comm.AppConfig;

final class MerchantContactSubmitListener
  implements View.OnClickListener
{
  final AboutMerchantAcitivty activity;

  MerchantContactSubmitListener(AboutMerchantAcitivty merchantActivity)
  {
    this.activity = merchantActivity;
  }

  public void onClick(View view)
  {
    MobclickAgent.onEvent(activity, "MerchantActivity_about_submit");
    
    String merchantName = activity.merchantNameEditText.getText().toString();
    
    String merchantPhone = activity.merchantPhoneEditText.getText().toString();
    
    int userId = AppConfig.currentMember.getUserid();
    
    // With no location yet, an empty address is sent instead of failing.
    String addrStr = AppConfig.location != null ? AppConfig.location.getAddrStr() : "";
    
    activity.insertMerchantContactInfo(userId, merchantName, merchantPhone, addrStr);
  }
}
