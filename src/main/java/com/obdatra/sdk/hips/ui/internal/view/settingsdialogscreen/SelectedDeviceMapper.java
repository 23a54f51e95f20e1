/*
 * Wraps two steps of the settings dialog screen interactor as RxJava Function objects, each
 * carrying the DeviceSelected request captured at construction. With type 0, apply treats its
 * input as an interactor State and activates the selected terminal. With any other type, apply
 * takes a Unit signal and resumes device selection. The result is whatever the interactor method
 * returns, and the stream that uses this function receives that value.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

public final class SelectedDeviceMapper implements Function {
    // 0 maps a state, any other value maps a Unit signal
    public final int functionType;

    public final HipsUiSettingsDialogScreenInteractor interactor;

    public final HipsUiSettingsDialogScreenInteractor.Request.DeviceSelected deviceSelected;

    public SelectedDeviceMapper(HipsUiSettingsDialogScreenInteractor hipsUiSettingsDialogScreenInteractor, HipsUiSettingsDialogScreenInteractor.Request.DeviceSelected deviceSelected, int i) {
        this.functionType = i;
        this.interactor = hipsUiSettingsDialogScreenInteractor;
        this.deviceSelected = deviceSelected;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.functionType) {
            case 0:
                return HipsUiSettingsDialogScreenInteractor.activateSelectedTerminal(this.interactor, this.deviceSelected, (HipsUiSettingsDialogScreenInteractor.State) obj);
            default:
                return HipsUiSettingsDialogScreenInteractor.resumeDeviceSelection(this.interactor, this.deviceSelected, (Unit) obj);
        }
    }
}
