/*
 * Passes NumberPicker value changes in the waiting-time dialog to the dialog's hour or minute
 * handler, so one listener class serves both pickers. The picker and its old and new values are
 * forwarded unchanged.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit;

import android.widget.NumberPicker;

public final class WaitingTimePickerListener implements NumberPicker.OnValueChangeListener {

  // Selects which picker handler of the dialog is called.
  public final int branch;
  public final EditWaitingTimeDialog dialog;

  public WaitingTimePickerListener(EditWaitingTimeDialog dialog, int branch) {
    this.branch = branch;
    this.dialog = dialog;
  }

  @Override
  public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Branch 0 is the hour picker. Every other value, not only 1, goes to the minute handler.
    switch (this.branch) {
      case 0:
        EditWaitingTimeDialog.onHourPickerValueChanged(dialog, picker, oldVal, newVal);
        break;
      default:
        EditWaitingTimeDialog.onMinutePickerValueChanged(dialog, picker, oldVal, newVal);
        break;
    }
  }
}
