/*
 * Relays number picker changes from the scheduled jobs filter dialog to one of three static dialog
 * handlers, chosen by the kind fixed at construction, passing the picker, old value and new value
 * through unchanged along with the dialog.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled;

import android.widget.NumberPicker;

public final class ScheduledJobsPickerListener implements NumberPicker.OnValueChangeListener {
    // Selects which picker of the dialog this listener reports for.
    public final int kind;
    public final ScheduledJobsSearchFilterDialog dialog;

    public ScheduledJobsPickerListener(ScheduledJobsSearchFilterDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        int kind = this.kind;
        ScheduledJobsSearchFilterDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                ScheduledJobsSearchFilterDialog.onDatePickerChanged(dialog, numberPicker, oldValue, newValue);
                return;
            case 1:
                ScheduledJobsSearchFilterDialog.onStartPeriodChanged(dialog, numberPicker, oldValue, newValue);
                return;
            // Any kind besides 0 and 1, such as 2 or -1, reaches the end period handler.
            default:
                ScheduledJobsSearchFilterDialog.onEndPeriodChanged(dialog, numberPicker, oldValue, newValue);
                return;
        }
    }
}
