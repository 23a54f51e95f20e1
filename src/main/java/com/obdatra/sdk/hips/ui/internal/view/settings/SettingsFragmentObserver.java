/*
 * Lets one Observer class back two subscriptions of the settings fragment. Each instance keeps the
 * fragment and a fixed mode, and it passes every value, cast to the type that mode expects, to a
 * static handler on the fragment.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings;

import androidx.lifecycle.Observer;

// Shared observer; mode 0 renders states, any other mode handles events.
public final class SettingsFragmentObserver implements Observer {
    public final int mode;
    public final HipsUiSettingsFragment fragment;

    public SettingsFragmentObserver(HipsUiSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object param) {
        HipsUiSettingsFragment fragment = this.fragment;
        switch (this.mode) {

            case 0:
                // A value of the wrong type for the mode throws ClassCastException, so each
                // instance must observe only a stream of the matching type.
                HipsUiSettingsFragment.renderState(fragment, (HipsUiSettingsInteractor.State) param);
                break;

            default:
                HipsUiSettingsFragment.handleEvent(fragment, (HipsUiSettingsInteractor.Event) param);
                break;
        }
    }
}
