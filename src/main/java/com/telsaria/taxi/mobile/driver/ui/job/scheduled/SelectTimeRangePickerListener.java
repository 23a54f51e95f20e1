/*
 * Passes NumberPicker value changes in the time-range selection dialog to the dialog's number or
 * period handler, so one listener class serves both pickers. The picker and its old and new values
 * are forwarded unchanged.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled;

import android.widget.NumberPicker;

public final class SelectTimeRangePickerListener implements NumberPicker.OnValueChangeListener {

  // Selects which picker handler of the dialog is called.
  public final int branch;
  public final SelectTimeRangeDialog dialog;

  public SelectTimeRangePickerListener(SelectTimeRangeDialog dialog, int branch) {
    this.branch = branch;
    this.dialog = dialog;
  }

  @Override
  public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Branch 0 is the number picker. Every other value, not only 1, goes to the period handler.
    switch (this.branch) {
      case 0:
        SelectTimeRangeDialog.onNumberPickerChanged(dialog, picker, oldVal, newVal);
        break;
      default:
        SelectTimeRangeDialog.onPeriodPickerChanged(dialog, picker, oldVal, newVal);
        break;
    }
  }
}
