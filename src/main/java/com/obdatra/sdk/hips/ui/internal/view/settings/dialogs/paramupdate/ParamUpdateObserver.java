/*
 * Bridges LiveData updates into static handlers on HipsUiParameterUpdateDialog. One instance goes
 * on each stream, and its fixed selector decides whether each value is rendered as a State or
 * handled as an Event.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate;

import androidx.lifecycle.Observer;

/** Routes state (selector 0) or event (otherwise) updates to the dialog. */
public final class ParamUpdateObserver implements Observer {
    public final int selector;
    public final HipsUiParameterUpdateDialog dialog;

    public ParamUpdateObserver(HipsUiParameterUpdateDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        int selector = this.selector;
        HipsUiParameterUpdateDialog hipsUiParameterUpdateDialog = this.dialog;
        // Selector 0 renders a State and every other selector treats the value as an Event, so an
        // observer paired with the wrong stream throws ClassCastException.
        switch (selector) {
            case 0:
                HipsUiParameterUpdateDialog.renderState(hipsUiParameterUpdateDialog, (HipsUiParameterUpdateInteractor.State) obj);
                return;
            default:
                HipsUiParameterUpdateDialog.handleEvent(hipsUiParameterUpdateDialog, (HipsUiParameterUpdateInteractor.Event) obj);
                return;
        }
    }
}
