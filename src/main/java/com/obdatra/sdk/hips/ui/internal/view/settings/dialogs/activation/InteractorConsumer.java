/*
 * Routes values from an RxJava stream to one of two static HipsUiActivationInteractor methods. The
 * interactor is captured at construction and the kind picks the method.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import io.reactivex.rxjava3.functions.Consumer;

public final class InteractorConsumer implements Consumer {
    public final int kind;
    public final HipsUiActivationInteractor interactor;

    public InteractorConsumer(HipsUiActivationInteractor interactor, int kind) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // kind 0 handles link presses, any other kind handles states
        switch (kind) {
            case 0:
                // The cast is unchecked, so a value of the wrong type for this kind throws
                // ClassCastException inside the subscriber.
                HipsUiActivationInteractor.onActivationLinkPressed(interactor, (HipsUiActivationInteractor.Request.ActivationLinkPressed) obj);
                return;
            default:
                HipsUiActivationInteractor.emitState(interactor, (HipsUiActivationInteractor.State) obj);
                return;
        }
    }
}
