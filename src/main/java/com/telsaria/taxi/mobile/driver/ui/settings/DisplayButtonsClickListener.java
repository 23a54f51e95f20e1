/*
 * One click-listener class serves five display buttons. Each instance keeps the view binding, the
 * owning fragment and a caseIndex. On click it calls the matching static handler of
 * DisplayButtonsSettingsFragment with those values plus the clicked view.
 */
package com.telsaria.taxi.mobile.driver.ui.settings;

import android.view.View;

import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayButtonsBinding;

public final class DisplayButtonsClickListener implements View.OnClickListener{

    public final FragmentSettingsDisplayButtonsBinding binding;
    public final DisplayButtonsSettingsFragment fragment;
    public final int caseIndex;

    public DisplayButtonsClickListener(FragmentSettingsDisplayButtonsBinding binding, DisplayButtonsSettingsFragment fragment, int caseIndex){
        this.binding = binding;
        this.fragment = fragment;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View view){
        // Indexes 0 to 3 map to the first through fourth handlers. 4, and any value outside 0 to
        // 3, reaches the fifth handler, so such an index is treated as the fifth button rather
        // than rejected.
        switch(caseIndex){
            case 0: DisplayButtonsSettingsFragment.onFirstDisplayButtonClick(binding, fragment, view); break;
            case 1: DisplayButtonsSettingsFragment.onSecondDisplayButtonClick(binding, fragment, view); break;
            case 2: DisplayButtonsSettingsFragment.onThirdDisplayButtonClick(binding, fragment, view); break;
            case 3: DisplayButtonsSettingsFragment.onFourthDisplayButtonClick(binding, fragment, view); break;
            default: DisplayButtonsSettingsFragment.onFifthDisplayButtonClick(binding, fragment, view); break;
        }
    }
}
