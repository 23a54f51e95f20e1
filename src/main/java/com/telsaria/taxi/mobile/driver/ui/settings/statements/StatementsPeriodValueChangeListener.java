/*
 * Relays NumberPicker value changes to StatementsSelectPeriodFragment's month handler when
 * caseIndex is 0 and to its year handler otherwise, passing all arguments unchanged.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements;

import android.widget.NumberPicker;

public final class StatementsPeriodValueChangeListener implements NumberPicker.OnValueChangeListener{

    public final StatementsSelectPeriodFragment fragment;
    public final int caseIndex;

    public StatementsPeriodValueChangeListener(StatementsSelectPeriodFragment fragment, int caseIndex){
        this.fragment = fragment;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1){
        // No range check is made here; every non-zero index, negative included, reaches the year
        // handler.
        switch(caseIndex){
            case 0: StatementsSelectPeriodFragment.onMonthChanged(fragment, numberPicker, i, i1); break;
            default: StatementsSelectPeriodFragment.onYearChanged(fragment, numberPicker, i, i1); break;
        }
    }
}
