/*
 * Background task that sends the merchant's name, phone and address, with the user id, to the
 * server and stores the returned code on the activity. It then posts
 * insertMerchantContactInfoRunnable to the activity's handler so the result is shown on the main
 * thread.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.api.MerchantApi;

final class InsertMerchantContactRunnable implements Runnable {
  final AboutMerchantAcitivty activity;
  final int userId;
  final String merchantName;
  final String phone;
  final String address;
  
  InsertMerchantContactRunnable(AboutMerchantAcitivty activity, int userId, String merchantName,
      String phone, String address) {
    this.activity = activity;
    this.userId = userId;
    this.merchantName = merchantName;
    this.phone = phone;
    this.address = address;
  }
  
  public void run() {
    activity.code = MerchantApi.insertMerchantContactInfo(userId, merchantName, phone, address);
    activity.handler.post(activity.insertMerchantContactInfoRunnable);
  }
}
