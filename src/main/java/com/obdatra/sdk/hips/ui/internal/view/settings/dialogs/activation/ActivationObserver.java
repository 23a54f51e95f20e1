/*
 * Forwards observed values to static handlers of HipsUiActivationDialog, and the kind fixed at
 * construction picks the handler. Each value is cast without a check, so a source of the wrong
 * type throws ClassCastException.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import androidx.lifecycle.Observer;

public final class ActivationObserver implements Observer {
    public final int kind;
    public final HipsUiActivationDialog dialog;

    public ActivationObserver(HipsUiActivationDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // kind 0 observes states, any other kind observes events
        switch (kind) {
            case 0:
                // The dialog is passed in explicitly because the handlers are static.
                HipsUiActivationDialog.renderState(dialog, (HipsUiActivationInteractor.State) obj);
                return;
            default:
                HipsUiActivationDialog.handleEvent(dialog, (HipsUiActivationInteractor.Event) obj);
                return;
        }
    }
}
