/*
 * Gathers stateless mappings for several settings dialogs, fragments and interactors into one
 * RxJava Function, chosen by the kind given at construction. Unlike the other adapters it captures
 * nothing, so each result depends only on the incoming value, which is cast to the type the chosen
 * static method expects. Kinds 0–7 call HipsUiActivationInteractor, 8–9 the forget-device classes,
 * 10–13 HipsUiInjectKeysInteractor, 14–24 the parameter-update classes, 25
 * HipsUiSelectDeviceFragment, and 26 onward the settings dialog screen classes.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import com.obdatra.sdk.core.internal.model.ConfigResult;
import com.obdatra.sdk.core.internal.model.TerminalDevice;
import com.obdatra.sdk.core.internal.result.ActivationResult;
import com.obdatra.sdk.core.internal.result.CheckParamResult;
import com.obdatra.sdk.core.internal.result.DeviceStoreResult;
import com.obdatra.sdk.core.internal.result.InjectKeyResult;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceDialog;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys.HipsUiInjectKeysInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateDialog;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.launcher.HipsUiSelectDeviceFragment;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenFragment;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

public final class ResultMapper implements Function {
    /**
     * Must match the type of the stream the instance is applied to, or apply throws
     * ClassCastException.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // kind selects which stateless mapping is applied
        switch (kind) {
            case 0:
                // Kinds 0, 11 and 20 all accept a DeviceStoreResult but go to different
                // interactors, so the kind, not the value's type, decides the target.
                return HipsUiActivationInteractor.mapDeviceStoreResult((DeviceStoreResult) obj);
            case 1:
                return HipsUiActivationInteractor.mapState((HipsUiActivationInteractor.State) obj);
            case 2:
                // Kinds 2, 3, 13, 18, 21 and 23 take Request wrappers around results rather than
                // the raw core results.
                return HipsUiActivationInteractor.mapOnActivationResult((HipsUiActivationInteractor.Request.OnActivationResult) obj);
            case 3:
                return HipsUiActivationInteractor.mapOnConfigResult((HipsUiActivationInteractor.Request.OnConfigResult) obj);
            case 4:
                return HipsUiActivationInteractor.mapNextState((HipsUiActivationInteractor.State) obj);
            case 5:
                return HipsUiActivationInteractor.mapConfigResult((ConfigResult) obj);
            case 6:
                return HipsUiActivationInteractor.mapInjectKeyResult((InjectKeyResult) obj);
            case 7:
                return HipsUiActivationInteractor.mapActivationResult((ActivationResult) obj);
            case 8:
                // Kinds 8, 14 and 27 build a request from a Unit, which has one value, so their
                // output can't depend on the input.
                return HipsUiForgetDeviceDialog.mapUnitToRequest((Unit) obj);
            case 9:
                // Kinds 9 and 28 take a Throwable rather than a result type.
                return HipsUiForgetDeviceInteractor.mapError((Throwable) obj);
            case 10:
                return HipsUiInjectKeysInteractor.mapInjectKeyResult((InjectKeyResult) obj);
            case 11:
                return HipsUiInjectKeysInteractor.mapDeviceStoreResult((DeviceStoreResult) obj);
            case 12:
                // Kinds 1, 4, 12, 19, 22 and 24 each cast to their own interactor's nested State
                // class, so these kinds aren't interchangeable even where the method names match.
                return HipsUiInjectKeysInteractor.mapState((HipsUiInjectKeysInteractor.State) obj);
            case 13:
                return HipsUiInjectKeysInteractor.mapOnInjectionResult((HipsUiInjectKeysInteractor.Request.OnInjectionResult) obj);
            case 14:
                return HipsUiParameterUpdateDialog.mapUnitToRequest((Unit) obj);
            case 15:
                return HipsUiParameterUpdateInteractor.mapConfigResult((ConfigResult) obj);
            case 16:
                return HipsUiParameterUpdateInteractor.mapInjectKeyResult((InjectKeyResult) obj);
            case 17:
                return HipsUiParameterUpdateInteractor.mapCheckParamResult((CheckParamResult) obj);
            case 18:
                return HipsUiParameterUpdateInteractor.mapOnCheckParamResult((HipsUiParameterUpdateInteractor.Request.OnCheckParamResult) obj);
            case 19:
                return HipsUiParameterUpdateInteractor.mapState((HipsUiParameterUpdateInteractor.State) obj);
            case 20:
                return HipsUiParameterUpdateInteractor.mapDeviceStoreResult((DeviceStoreResult) obj);
            case 21:
                return HipsUiParameterUpdateInteractor.mapOnConfigResult((HipsUiParameterUpdateInteractor.Request.OnConfigResult) obj);
            case 22:
                return HipsUiParameterUpdateInteractor.mapNextState((HipsUiParameterUpdateInteractor.State) obj);
            case 23:
                return HipsUiParameterUpdateInteractor.mapOnInjectionResult((HipsUiParameterUpdateInteractor.Request.OnInjectionResult) obj);
            case 24:
                return HipsUiParameterUpdateInteractor.mapCurrentState((HipsUiParameterUpdateInteractor.State) obj);
            case 25:
                // Kinds 25 and 26 both map a TerminalDevice, but through different fragments.
                return HipsUiSelectDeviceFragment.mapDeviceToRequest((TerminalDevice) obj);
            case 26:
                return HipsUiSettingsDialogScreenFragment.mapDeviceToRequest((TerminalDevice) obj);
            case 27:
                return HipsUiSettingsDialogScreenFragment.mapUnitToRequest((Unit) obj);
            case 28:
                return HipsUiSettingsDialogScreenInteractor.mapError((Throwable) obj);
            default:
                // The default covers kind 29, every higher kind and every negative kind, and
                // treats the value as a BackNavigationPress request.
                return HipsUiSettingsDialogScreenInteractor.onBackNavigationPress((HipsUiSettingsDialogScreenInteractor.Request.BackNavigationPress) obj);
        }
    }
}
