/*
 * Packs seventeen two-argument Rx Function bodies into one class by binding the first argument at
 * construction. The captured object and a selector are stored in final fields. Apply forwards both
 * the captured object and the stream item to the static method the selector picks, and returns its
 * result. This lets a method that needs an owner, request or state object still be passed where Rx
 * expects a one-argument Function. Cases 0 to 9 receive a Throwable as the item; cases 10 to 16
 * receive a state, Unit or request.
 */
package hips.ui.bindings;

import com.obdatra.sdk.core.internal.model.TerminalSettings;
import com.obdatra.sdk.core.internal.repo.CaptureRepository;
import com.obdatra.sdk.core.internal.repo.OfflineBatchRepository;
import com.obdatra.sdk.core.internal.repo.RefundRepository;
import com.obdatra.sdk.core.internal.terminal.types.miura.RxMiuraInjectKey;
import com.obdatra.sdk.core.internal.terminal.types.miura.RxMiuraPreCheck;
import com.obdatra.sdk.core.internal.terminal.types.miura.RxMiuraTerminalConfig;
import com.obdatra.sdk.core.internal.terminal.types.miura.activation.RxMiuraActivation;
import com.obdatra.sdk.core.internal.terminal.types.miura.magswipe.RxMiuraMagSwipeFlow;
import com.obdatra.sdk.core.internal.terminal.types.miura.paramupdate.RxMiuraParamUpdates;
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.RxMiuraPaymentFlow;
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadInteractor;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentFragment;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys.HipsUiInjectKeysInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenFragment;
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

/**
 * A collection of Rx {@link Function} implementations that each take a captured
 * object along with the applied value; the implementation is chosen by {@link #selector}.
 */
public final class BoundFunction implements Function {

  public final int selector;
  /**
   * Shared by every apply call on this instance. Each case casts it, so it must match the type the
   * selector's case expects, or apply throws ClassCastException.
   */
  public final Object captured;

  public BoundFunction(Object object, int sel) {
    this.selector = sel;
    this.captured = object;
  }

  @Override
  public Object apply(Object o) {
    // In cases 0 to 8 the captured object is an instance of the class whose static method is
    // called, and the Throwable item is passed beside it.
    switch (selector) {
      case 0:
        return CaptureRepository.mapCaptureError((CaptureRepository) captured, (Throwable) o);
      case 1:
        return OfflineBatchRepository.mapOfflineBatchError((OfflineBatchRepository) captured, (Throwable) o);
      case 2:
        return RefundRepository.mapRefundError((RefundRepository) captured, (Throwable) o);
      case 3:
        return RxMiuraInjectKey.mapInjectKeyError((RxMiuraInjectKey) captured, (Throwable) o);
      case 4:
        return RxMiuraPreCheck.mapError((RxMiuraPreCheck) captured, (Throwable) o);
      case 5:
        return RxMiuraTerminalConfig.toFailure((RxMiuraTerminalConfig) captured, (Throwable) o);
      case 6:
        return RxMiuraActivation.toFailureResult((RxMiuraActivation) captured, (Throwable) o);
      case 7:
        return RxMiuraMagSwipeFlow.mapMagSwipeError((RxMiuraMagSwipeFlow) captured, (Throwable) o);
      case 8:
        return RxMiuraParamUpdates.toFailureResult((RxMiuraParamUpdates) captured, (Throwable) o);
      // Unlike cases 0 to 8, case 9 casts the captured object to TerminalSettings while calling a
      // method of RxMiuraPaymentFlow.
      case 9:
        return RxMiuraPaymentFlow.toPaymentFailure((TerminalSettings) captured, (Throwable) o);
      // From here the item is no longer a Throwable. Cases 10, 12 and 13 bind a request and apply
      // it to the incoming state, case 14 binds a state and receives Unit, and cases 11 and 15
      // bind a fragment and receive Unit.
      case 10:
        return HipsUiLoyaltyCardReadInteractor.startCardRead((HipsUiLoyaltyCardReadInteractor.Request.DefaultDeviceFound) captured, (HipsUiLoyaltyCardReadInteractor.State) o);
      case 11:
        return HipsUiPaymentFragment.startPayment((HipsUiPaymentFragment) captured, (Unit) o);
      case 12:
        return HipsUiPaymentInteractor.addMoney((HipsUiPaymentInteractor.Request.Add) captured, (HipsUiPaymentInteractor.State) o);
      case 13:
        return HipsUiPaymentInteractor.fetchCurrencies((HipsUiPaymentInteractor.Request.DefaultDeviceFound) captured, (HipsUiPaymentInteractor.State) o);
      case 14:
        return HipsUiInjectKeysInteractor.runInjectKeyFlow((HipsUiInjectKeysInteractor.State) captured, (Unit) o);
      case 15:
        return HipsUiSettingsDialogScreenFragment.setupRequest((HipsUiSettingsDialogScreenFragment) captured, (Unit) o);
      // Selector 16 and any value outside 0 to 16 reach this branch. Unlike cases 10 to 13, it
      // takes the request as the item and binds the interactor itself.
      case 16:
      default:
        return HipsUiSettingsDialogScreenInteractor.onDeviceSelected((HipsUiSettingsDialogScreenInteractor) captured, (HipsUiSettingsDialogScreenInteractor.Request.DeviceSelected) o);
    }
  }
}
