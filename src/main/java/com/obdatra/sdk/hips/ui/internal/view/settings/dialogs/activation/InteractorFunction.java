/*
 * Maps stream values through static steps of HipsUiActivationInteractor, passing the captured
 * interactor along with each value and returning the step's result to RxJava. One class stands in
 * for ten functions. The kind fixed at construction selects both the step and the cast applied to
 * the incoming value, so each instance must be attached to a stream of the matching type.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import com.obdatra.sdk.core.internal.result.ConnectionResult;

import io.reactivex.rxjava3.functions.Function;

public final class InteractorFunction implements Function {
    public final int kind;
    public final HipsUiActivationInteractor interactor;

    public InteractorFunction(HipsUiActivationInteractor interactor, int kind) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // kind selects which interactor step handles the value
        switch (kind) {
            case 0:
                // Kind 0 alone takes a core-layer result rather than a Request or State.
                return HipsUiActivationInteractor.handleConnectionResult(interactor, (ConnectionResult) obj);
            case 1:
                return HipsUiActivationInteractor.onSetup(interactor, (HipsUiActivationInteractor.Request.Setup) obj);
            case 2:
                return HipsUiActivationInteractor.onStartKeyInjection(interactor, (HipsUiActivationInteractor.Request.StartKeyInjection) obj);
            case 3:
                return HipsUiActivationInteractor.onDoneActivationPressed(interactor, (HipsUiActivationInteractor.Request.DoneActivationPressed) obj);
            case 4:
                return HipsUiActivationInteractor.onCancelActivationPressed(interactor, (HipsUiActivationInteractor.Request.CancelActivationPressed) obj);
            case 5:
                // Kinds 5 and 8 both accept a State but call different transforms, so swapping
                // them changes behaviour without any type error.
                return HipsUiActivationInteractor.transformState(interactor, (HipsUiActivationInteractor.State) obj);
            case 6:
                return HipsUiActivationInteractor.onDeviceFound(interactor, (HipsUiActivationInteractor.Request.DeviceFound) obj);
            case 7:
                return HipsUiActivationInteractor.onStartTerminalConfig(interactor, (HipsUiActivationInteractor.Request.StartTerminalConfig) obj);
            case 8:
                return HipsUiActivationInteractor.transformNextState(interactor, (HipsUiActivationInteractor.State) obj);
            default:
                // Any kind of 9 or above, and any negative kind, is treated as a StartParamUpdate
                // request.
                return HipsUiActivationInteractor.onStartParamUpdate(interactor, (HipsUiActivationInteractor.Request.StartParamUpdate) obj);
        }
    }
}
