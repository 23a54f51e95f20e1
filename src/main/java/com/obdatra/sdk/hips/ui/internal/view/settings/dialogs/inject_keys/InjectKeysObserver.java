/*
 * Bridges LiveData updates into static handlers on HipsUiInjectKeysDialog; one instance goes on
 * each stream, and its fixed selector decides whether each value is handled as a State or as an
 * Event.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys;

import androidx.lifecycle.Observer;

/** Routes state (selector 0) or event (otherwise) updates to the dialog. */
public final class InjectKeysObserver implements Observer {
    public final int selector;
    public final HipsUiInjectKeysDialog dialog;

    public InjectKeysObserver(HipsUiInjectKeysDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast is unchecked, so an observer whose selector does not match its stream throws
        // ClassCastException on the first update.
        switch (this.selector) {
            case 0:
                HipsUiInjectKeysDialog.onStateChanged(this.dialog, (HipsUiInjectKeysInteractor.State) obj);
                return;
            default:
                HipsUiInjectKeysDialog.onEventChanged(this.dialog, (HipsUiInjectKeysInteractor.Event) obj);
                return;
        }
    }
}
