/*
 * Adapts two static steps of HipsUiForgetDeviceInteractor to an RxJava Function, so one class
 * serves both operator slots; the int fixed at construction picks the step that runs for every
 * value passed to apply.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device;

import com.obdatra.sdk.core.internal.result.DeviceStoreResult;

import io.reactivex.rxjava3.functions.Function;

/** Dispatches to the interactor's mapping step chosen by the selector. */
public final class ForgetDeviceFunction implements Function {
    public final int selector;
    public final HipsUiForgetDeviceInteractor interactor;

    public ForgetDeviceFunction(HipsUiForgetDeviceInteractor interactor, int selector) {
        this.selector = selector;
        this.interactor = interactor;
    }

    @Override
    public final Object apply(Object obj) {
        // Any selector other than 0 falls to the DeviceStoreResult step, and an input of the wrong
        // type fails the cast with ClassCastException.
        switch (this.selector) {
            case 0:
                return HipsUiForgetDeviceInteractor.removeDevice(this.interactor, (HipsUiForgetDeviceInteractor.Request.Confirm) obj);
            default:
                return HipsUiForgetDeviceInteractor.toRequestResult(this.interactor, (DeviceStoreResult) obj);
        }
    }
}
