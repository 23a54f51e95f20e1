/*
 * Adapts two static steps of HipsUiInjectKeysInteractor to an RxJava Function; each instance is
 * bound to the interactor and to a selector fixed at construction, which picks the step run for
 * every value passed to apply.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys;

import io.reactivex.rxjava3.functions.Function;

/** Dispatches to the interactor's mapping step chosen by the selector. */
public final class InjectKeysFunction implements Function {
    public final int selector;
    public final HipsUiInjectKeysInteractor interactor;

    public InjectKeysFunction(HipsUiInjectKeysInteractor interactor, int selector) {
        this.selector = selector;
        this.interactor = interactor;
    }

    @Override
    public final Object apply(Object obj) {
        // Any selector other than 0 treats the input as a DeviceFound request, and an input of the
        // wrong type fails the cast with ClassCastException.
        switch (this.selector) {
            case 0:
                return HipsUiInjectKeysInteractor.loadDefaultDevice(this.interactor, (HipsUiInjectKeysInteractor.Request.Setup) obj);
            default:
                return HipsUiInjectKeysInteractor.takeCurrentState(this.interactor, (HipsUiInjectKeysInteractor.Request.DeviceFound) obj);
        }
    }
}
