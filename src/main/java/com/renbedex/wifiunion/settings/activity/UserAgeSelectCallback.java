/*
 * Age picker callback that copies the text of the chosen view into the age field. The view passed
 * in must be a TextView, or the cast throws.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;
import android.widget.TextView;

import picker.OnPickerSelectListener;

final class UserAgeSelectCallback implements OnPickerSelectListener {
    final UserInfoEditActivity activity;

    UserAgeSelectCallback(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgeSelected(View view) {
        activity.tvUserInfoAge.setText(((TextView) view).getText().toString());
    }
}
