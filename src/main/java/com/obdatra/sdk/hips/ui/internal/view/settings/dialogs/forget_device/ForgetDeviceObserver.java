/*
 * Bridges LiveData updates into static handlers on HipsUiForgetDeviceDialog; one instance goes on
 * each stream, and the selector fixed at construction decides whether each value is handled as an
 * interactor State or as an Event.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device;

import androidx.lifecycle.Observer;

/** Routes state (selector 0) or event (otherwise) updates to the dialog. */
public final class ForgetDeviceObserver implements Observer {
    public final int selector;
    public final HipsUiForgetDeviceDialog dialog;

    public ForgetDeviceObserver(HipsUiForgetDeviceDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        // Values are cast without checks, so pairing selector 0 with the event stream throws
        // ClassCastException on the first update.
        switch (this.selector) {
            case 0:
                HipsUiForgetDeviceDialog.onStateChanged(this.dialog, (HipsUiForgetDeviceInteractor.State) obj);
                return;
            default:
                HipsUiForgetDeviceDialog.onEventReceived(this.dialog, (HipsUiForgetDeviceInteractor.Event) obj);
                return;
        }
    }
}
