/*
 * Routes values from several RxJava streams into the settings interactor's helpers that open other
 * screens, using one Consumer class for five call sites. Each instance holds the interactor and a
 * mode fixed at construction. accept casts the value to the type that mode expects and passes it,
 * with the interactor, to a static helper.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings;

import io.reactivex.rxjava3.functions.Consumer;

// Shared consumer; mode picks which interactor action handles the value.
public final class SettingsInteractorConsumer implements Consumer {
    public final int mode;
    public final HipsUiSettingsInteractor interactor;

    public SettingsInteractorConsumer(HipsUiSettingsInteractor interactor, int mode) {
        this.mode = mode;
        this.interactor = interactor;
    }

    @Override
    public void accept(Object param) {
        HipsUiSettingsInteractor interactor = this.interactor;
        switch (this.mode) {

            // Modes 0 and 1 take a State, while modes 2 and 3 take the matching pressed request. A
            // value of another type throws ClassCastException.
            case 0:
                HipsUiSettingsInteractor.openActivation(interactor, (HipsUiSettingsInteractor.State) param);
                break;

            case 1:
                HipsUiSettingsInteractor.openParameterUpdate(interactor, (HipsUiSettingsInteractor.State) param);
                break;

            case 2:
                HipsUiSettingsInteractor.openInjectKeys(interactor, (HipsUiSettingsInteractor.Request.InjectKeysPressed) param);
                break;

            case 3:
                HipsUiSettingsInteractor.openSelectDevice(interactor, (HipsUiSettingsInteractor.Request.SwitchDevicePressed) param);
                break;

            // Every mode above 3, and any negative mode, opens the forget-device flow with a
            // ForgetDevicePressed request.
            default:
                HipsUiSettingsInteractor.openForgetDevice(interactor, (HipsUiSettingsInteractor.Request.ForgetDevicePressed) param);
                break;
        }
    }
}
