/*
 * Adapts three unrelated static callbacks to the RxJava Function interface. It holds three
 * captured values and takes the fourth from the stream. The kind fixed at construction decides
 * both the callback and how first, second and third are cast, so the same field holds an
 * interactor in one kind and a Request.Setup in another.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import android.content.Context;

import com.obdatra.sdk.core.internal.model.TerminalDevice;
import com.obdatra.sdk.core.internal.result.DeviceStoreResult;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

public final class InteractorArgFunction implements Function {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public InteractorArgFunction(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // kind decides how the captured values are interpreted
        switch (kind) {
            case 0:
                // The stream supplies only a Unit here, and the device and state come from the
                // captured fields.
                return HipsUiActivationInteractor.requestTerminalConfig((HipsUiActivationInteractor) first, (TerminalDevice) second,
                        (HipsUiActivationInteractor.State) third, (Unit) obj);
            case 1:
                return HipsUiParameterUpdateInteractor.requestParameterUpdate((HipsUiParameterUpdateInteractor) first, (TerminalDevice) second,
                        (HipsUiParameterUpdateInteractor.State) third, (Unit) obj);
            // Every kind other than 0 and 1 lands here, and the argument order shifts so that the
            // request comes first.
            default:
                return HipsUiSettingsDialogScreenInteractor.handleSetupResult((HipsUiSettingsDialogScreenInteractor.Request.Setup) first,
                        (HipsUiSettingsDialogScreenInteractor) second, (Context) third, (DeviceStoreResult) obj);
        }
    }
}
