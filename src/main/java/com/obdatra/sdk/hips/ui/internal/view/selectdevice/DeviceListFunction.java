/*
 * Maps a list of bonded devices, together with a device id fixed at construction, to the result of
 * one of two interactor helpers. One class serves both call sites, and the mode set when it is
 * built picks the helper.
 */
package com.obdatra.sdk.hips.ui.internal.view.selectdevice;

import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

// Shared mapper; mode picks which interactor handles the bonded device list.
public final class DeviceListFunction implements Function {
    public final int mode;
    public final String deviceId;

    public DeviceListFunction(String deviceId, int mode) {
        this.mode = mode;
        this.deviceId = deviceId;
    }

    @Override
    public Object apply(Object param) {
        String deviceId = this.deviceId;
        // The input is cast to List without a check, so a value that is not a list fails here with
        // ClassCastException.
        List devices = (List) param;
        switch (this.mode) {

            case 0:
                return HipsUiSelectDeviceInteractor.toBondedDevicesReceived(deviceId, devices);

            // Every mode other than 0, not just 1, goes to the settings dialog interactor.
            default:
                return HipsUiSettingsDialogScreenInteractor.toBondedDevicesReceived(deviceId, devices);
        }
    }
}
