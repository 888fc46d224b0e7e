/*
 * Whenever the checked tab in the consumption screen's radio group changes, this calls
 * refreshAction, the same call the refresh button makes.
 */
package com.renbedex.wifiunion.action.activity;

import android.widget.RadioGroup;

final class RadioCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{

  RadioCheckedListener(ConsumptionActivity consumptionactivity)
  {
    this.activity = consumptionactivity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    this.activity.refreshAction();
  }

  final ConsumptionActivity activity;
}
