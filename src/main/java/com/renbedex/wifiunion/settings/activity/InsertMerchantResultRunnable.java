/*
 * Shows the result of the merchant contact submit on the main thread. Code 0 shows a success toast
 * and closes the screen. Any other code shows a failure toast and leaves the form open for another
 * try.
 */
package com.renbedex.wifiunion.settings.activity;

import android.widget.Toast;

import com.renbedex.wifiunion.R;

final class InsertMerchantResultRunnable implements Runnable {
  final AboutMerchantAcitivty activity;

  InsertMerchantResultRunnable(AboutMerchantAcitivty activity) {
    this.activity = activity;
  }
  
  public void run() {
    if (activity.code == 0) {
      Toast.makeText(activity, R.string.insertMerchantContactInfoSuccess, Toast.LENGTH_SHORT).show();
      activity.finish();
    } else {
      Toast.makeText(activity, R.string.insertMerchantContactInfoFaile, Toast.LENGTH_SHORT).show();
    }
  }
}
