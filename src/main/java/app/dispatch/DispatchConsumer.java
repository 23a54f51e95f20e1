/*
 * Adapts one RxJava Consumer to several unrelated callbacks: the constructor fixes an index and a
 * target, and each accept call casts both the target and the value to the types that index expects
 * before passing them on.
 */
package app.dispatch;

import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent;
import com.obdatra.sdk.hips.ui.internal.ext.RxExtKt;
import com.obdatra.sdk.hips.ui.internal.reducer.StateModel;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor;
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

/**
 * Forwards each accepted value, together with the target, to the handler selected by index.
 */
public final class DispatchConsumer implements Consumer {
    /**
     * Values 0 to 4 pick a specific case; every other value, negative ones included, falls to the
     * default case.
     */
    public final int index;
    /**
     * Its runtime type must match the index, otherwise accept throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched pair fails only on the first emitted value.
     */
    public DispatchConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // With index 3, for example, the target is cast to HipsUiSelectDeviceInteractor and the
        // value to Unit.
        switch (this.index) {
            case 0:
                RxExtKt.a((SingleLiveEvent) this.target, obj);
                return;
            case 1:
                StateModel.a((StateModel) this.target, obj);
                return;
            case 2:
                HipsUiPaymentInteractor.a((HipsUiPaymentInteractor) this.target, (HipsUiPaymentInteractor.Request.StartPaymentPressed) obj);
                return;
            case 3:
                HipsUiSelectDeviceInteractor.a((HipsUiSelectDeviceInteractor) this.target, (Unit) obj);
                return;
            case 4:
                HipsUiParameterUpdateInteractor.a((HipsUiParameterUpdateInteractor) this.target, (HipsUiParameterUpdateInteractor.State) obj);
                return;
            // This catches index 5 and any out-of-range index such as -1 or 9.
            default:
                HipsUiSettingsDialogScreenInteractor.a((HipsUiSettingsDialogScreenInteractor) this.target, (HipsUiSettingsDialogScreenInteractor.Request.BackNavigationPress) obj);
                return;
        }
    }
}
