/*
 * Receives fragment results for a StatementsContainerFragment and passes both arguments unchanged
 * to one of two static handlers: the rationale handler for caseIndex 0, the settings handler
 * otherwise.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class StatementsFragmentResultListener implements FragmentResultListener{

    public final StatementsContainerFragment fragment;
    public final int caseIndex;

    public StatementsFragmentResultListener(StatementsContainerFragment fragment, int caseIndex){
        this.fragment = fragment;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onFragmentResult(String s, Bundle bundle){
        // The incoming string is not inspected here, so which handler runs depends only on the
        // index chosen when the listener was created.
        switch(caseIndex){
            case 0: StatementsContainerFragment.handleRationaleResult(fragment, s, bundle); break;
            default: StatementsContainerFragment.handleSettingsResult(fragment, s, bundle); break;
        }
    }
}
