/*
 * Turns settings requests and states into the next value of an RxJava chain by calling a static
 * helper on the interactor, with one Function class shared across eight call sites. Each instance
 * keeps the interactor and a fixed mode. apply casts the input to the type that mode expects and
 * returns whatever the helper returns, so the output type also depends on the mode.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings;

import io.reactivex.rxjava3.functions.Function;

// Shared mapper; mode picks which interactor step handles the value.
public final class SettingsInteractorFunction implements Function {
    public final int mode;
    public final HipsUiSettingsInteractor interactor;

    public SettingsInteractorFunction(HipsUiSettingsInteractor interactor, int mode) {
        this.mode = mode;
        this.interactor = interactor;
    }

    @Override
    public Object apply(Object param) {
        HipsUiSettingsInteractor interactor = this.interactor;
        switch (this.mode) {

            // Modes 0 to 3 and the default branch all call currentStateOnce. They differ only in
            // the request type the input is cast to.
            case 0:
                return HipsUiSettingsInteractor.currentStateOnce(interactor, (HipsUiSettingsInteractor.Request.Setup) param);

            case 1:
                return HipsUiSettingsInteractor.currentStateOnce(interactor, (HipsUiSettingsInteractor.Request.ActivationPressed) param);

            case 2:
                return HipsUiSettingsInteractor.currentStateOnce(interactor, (HipsUiSettingsInteractor.Request.CheckParamUpdatesPressed) param);

            case 3:
                return HipsUiSettingsInteractor.currentStateOnce(interactor, (HipsUiSettingsInteractor.Request.BackNavigationPress) param);

            // Modes 4 and 5 expect a State as input rather than a request, and a request passed
            // here throws ClassCastException.
            case 4:
                return HipsUiSettingsInteractor.handleBackNavigation(interactor, (HipsUiSettingsInteractor.State) param);

            case 5:
                return HipsUiSettingsInteractor.fetchDefaultDevice(interactor, (HipsUiSettingsInteractor.State) param);

            case 6:
                return HipsUiSettingsInteractor.startPreCheck3(interactor, (HipsUiSettingsInteractor.Request.StartPreCheck) param);

            // Any mode outside 0 to 6 lands here and expects a PreCheckPressed request.
            default:
                return HipsUiSettingsInteractor.currentStateOnce(interactor, (HipsUiSettingsInteractor.Request.PreCheckPressed) param);
        }
    }
}
