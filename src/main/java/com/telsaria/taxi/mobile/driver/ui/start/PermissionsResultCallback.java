/*
 * Adapts activity-result callbacks for PermissionsFragment: a raw ActivityResultCallback receives
 * an untyped result and casts it to the type the chosen static handler expects.
 */
package com.telsaria.taxi.mobile.driver.ui.start;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class PermissionsResultCallback implements ActivityResultCallback{

    public final int caseIndex;
    public final PermissionsFragment fragment;

    public PermissionsResultCallback(PermissionsFragment fragment, int caseIndex){
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result){
        // caseIndex must match the launcher's result type: 0 expects a Boolean, 1 a
        // String-to-Boolean map, anything else an ActivityResult. A mismatched pairing throws
        // ClassCastException at the cast.
        switch(caseIndex){
            case 0: PermissionsFragment.handleSinglePermissionResult(fragment, (Boolean) result); break;
            case 1: PermissionsFragment.handleMultiPermissionResult(fragment, (Map<String, Boolean>) result); break;
            default: PermissionsFragment.handleSettingsResult(fragment, (ActivityResult) result); break;
        }
    }
}
