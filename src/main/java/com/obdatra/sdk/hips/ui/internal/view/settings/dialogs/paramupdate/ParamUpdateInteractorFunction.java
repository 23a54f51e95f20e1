/*
 * Wraps six static steps of HipsUiParameterUpdateInteractor in one RxJava Function. Each instance
 * is bound to the interactor and to a selector fixed at construction. Selectors 0 to 4 each pick a
 * step keyed to one request type, or to a State in the case of 3. Any other value, including a
 * negative one, reaches the StartParamUpdate step.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate;

import io.reactivex.rxjava3.functions.Function;

/** Dispatches to the interactor's mapping step chosen by the selector. */
public final class ParamUpdateInteractorFunction implements Function {
    public final int selector;
    public final HipsUiParameterUpdateInteractor interactor;

    public ParamUpdateInteractorFunction(HipsUiParameterUpdateInteractor interactor, int selector) {
        this.selector = selector;
        this.interactor = interactor;
    }

    @Override
    public final Object apply(Object obj) {
        // Each case casts its input without a check, so the selector must match the stream the
        // function is attached to, or apply throws ClassCastException.
        switch (this.selector) {
            case 0:
                return HipsUiParameterUpdateInteractor.fetchDefaultDevice(this.interactor, (HipsUiParameterUpdateInteractor.Request.Setup) obj);
            case 1:
                return HipsUiParameterUpdateInteractor.awaitStateForDone(this.interactor, (HipsUiParameterUpdateInteractor.Request.DoneBtnPressed) obj);
            case 2:
                return HipsUiParameterUpdateInteractor.awaitStateAfterDevice(this.interactor, (HipsUiParameterUpdateInteractor.Request.DeviceFound) obj);
            case 3:
                return HipsUiParameterUpdateInteractor.loadTerminalConfig(this.interactor, (HipsUiParameterUpdateInteractor.State) obj);
            case 4:
                return HipsUiParameterUpdateInteractor.awaitStateForInjection(this.interactor, (HipsUiParameterUpdateInteractor.Request.StartKeyInjection) obj);
            default:
                return HipsUiParameterUpdateInteractor.awaitStateForParamUpdate(this.interactor, (HipsUiParameterUpdateInteractor.Request.StartParamUpdate) obj);
        }
    }
}
