/*
 * Delivers activity results to a BaseSumupFragment. caseIndex 0 casts the result to ActivityResult
 * for the instance handler; any other value casts it to a String-to-Boolean map for the static
 * Bluetooth-permissions dispatcher.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class SumupResultCallback implements ActivityResultCallback{

    public final BaseSumupFragment fragment;
    public final int caseIndex;

    public SumupResultCallback(BaseSumupFragment fragment, int caseIndex){
        this.fragment = fragment;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onActivityResult(Object result){
        // A result of the wrong type for the index throws ClassCastException before any handler
        // runs.
        switch(caseIndex){
            case 0: fragment.handleSumupActivityResult((ActivityResult) result); break;
            default: BaseSumupFragment.dispatchBluetoothPermissionsResult(fragment, (Map<String, Boolean>) result); break;
        }
    }
}
