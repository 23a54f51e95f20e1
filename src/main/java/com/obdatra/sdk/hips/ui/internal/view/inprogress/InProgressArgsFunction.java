/*
 * Packs ten RxJava mapping functions into one class. kind chooses which interactor helper apply
 * calls, and the captured first and second objects are passed along with each stream value. Each
 * case casts first, second and the incoming value to the types its helper expects. An instance
 * must therefore be built with captured objects that match its kind and used on a stream of the
 * matching element type, or apply throws ClassCastException.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import android.content.Context;

import com.obdatra.sdk.core.HipsCore;
import com.obdatra.sdk.core.internal.model.TerminalDevice;
import com.obdatra.sdk.core.internal.result.DeviceStoreResult;
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadInteractor;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor;
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Unit;

public final class InProgressArgsFunction implements Function {
    /**
     * Selects the case in apply: values 0 through 8 each pick one helper, and any other value,
     * negatives included, falls through to the settings dialog screen setup.
     */
    public final int kind;
    /**
     * Captured values whose role differs by case; for example, kind 2 passes first as the payment
     * setup request and second as the payment interactor, while kind 1 passes the interactor
     * first.
     */
    public final Object first;
    public final Object second;

    /**
     * kind comes last in the parameter list but is stored first; obj becomes first and obj2
     * becomes second.
     */
    public InProgressArgsFunction(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        // Captured values are not checked here, so a wrong pairing of kind and arguments only
        // appears as a cast failure when an item arrives.
        switch (this.kind) {
            case 0:
                return HipsUiInProgressInteractor.toRequest((HipsUiInProgressInteractor) this.first, (Context) this.second, (HipsUiInProgressInteractor.Request.Setup) obj);
            case 1:
                return HipsUiLoyaltyCardReadInteractor.handleDeviceStoreResult((HipsUiLoyaltyCardReadInteractor) this.first, (HipsUiLoyaltyCardReadInteractor.Request.Setup) this.second, (DeviceStoreResult) obj);
            case 2:
                return HipsUiPaymentInteractor.mapDeviceStoreResult((HipsUiPaymentInteractor.Request.Setup) this.first, (HipsUiPaymentInteractor) this.second, (DeviceStoreResult) obj);
            case 3:
                return HipsUiPaymentInteractor.validateCurrency((HipsUiPaymentInteractor.State) this.first, (HipsUiPaymentInteractor.Request.DefaultDeviceFound) this.second, (List) obj);
            case 4:
                return HipsUiPaymentInteractor.evaluatePreCheck((HipsUiPaymentInteractor.Request.PreCheckComplete) this.first, (HipsUiPaymentInteractor) this.second, (HipsUiPaymentInteractor.State) obj);
            case 5:
                return HipsUiSelectDeviceInteractor.setDefaultDevice((HipsCore) this.first, (HipsUiSelectDeviceInteractor) this.second, (HipsUiSelectDeviceInteractor.Request.DeviceSelected) obj);
            case 6:
                return HipsUiSettingsInteractor.toDeviceRequest((HipsUiSettingsInteractor.State) this.first, (HipsUiSettingsInteractor) this.second, (DeviceStoreResult) obj);
            case 7:
                return HipsUiActivationInteractor.disconnectDevice((TerminalDevice) this.first, (HipsUiActivationInteractor) this.second, (Unit) obj);
            case 8:
                return HipsUiActivationInteractor.startActivationFlow((TerminalDevice) this.first, (HipsUiActivationInteractor.State) this.second, (Unit) obj);
            default:
                return HipsUiSettingsDialogScreenInteractor.onSetupRequested((HipsUiSettingsDialogScreenInteractor) this.first, (Context) this.second, (HipsUiSettingsDialogScreenInteractor.Request.Setup) obj);
        }
    }
}
