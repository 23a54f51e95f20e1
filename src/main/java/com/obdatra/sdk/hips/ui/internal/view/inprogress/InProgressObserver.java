/*
 * Adapts LiveData observation for the in-progress fragment. Kind 0 forwards each value to onState
 * as a State, and any other kind forwards it to onEvent as an Event, so observing both streams
 * takes two instances.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import androidx.lifecycle.Observer;

public final class InProgressObserver implements Observer {
    public final int kind;
    public final HipsUiInProgressFragment fragment;

    public InProgressObserver(HipsUiInProgressFragment hipsUiInProgressFragment, int i) {
        this.kind = i;
        this.fragment = hipsUiInProgressFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                HipsUiInProgressFragment.onState(this.fragment, (HipsUiInProgressInteractor.State) obj);
                return;
            default:
                HipsUiInProgressFragment.onEvent(this.fragment, (HipsUiInProgressInteractor.Event) obj);
                return;
        }
    }
}
