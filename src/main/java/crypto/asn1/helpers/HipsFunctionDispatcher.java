/*
 * Packs thirty Rx Function bodies into one class. The int given to the constructor is kept in a
 * final field, and each call to apply switches on it. It forwards the single input to the matching
 * static method of a payment, loyalty-card, in-progress, device or Rx helper class, and returns
 * that method's result unchanged. A dispatcher therefore only suits streams whose items match its
 * case's type.
 */
package crypto.asn1.helpers;

import com.obdatra.sdk.core.internal.ext.RxExKt;
import com.obdatra.sdk.core.internal.model.CaptureResult;
import com.obdatra.sdk.core.internal.model.RefundResult;
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult;
import com.obdatra.sdk.core.internal.result.PreCheckResult;
import com.obdatra.sdk.core.internal.terminal.device.DeviceManager;
import com.obdatra.sdk.hips.ui.internal.view.inprogress.HipsUiInProgressInteractor;
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadFragment;
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadInteractor;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentFragment;
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

/**
 * A collection of Rx {@link Function} implementations, handing off to the
 * implementation chosen by the initializing selector.
 */
public final class HipsFunctionDispatcher implements Function {

  /**
   * Set once in the constructor and never changed, so one instance runs the same branch for every
   * item it is applied to.
   */
  public final int selector;

  public HipsFunctionDispatcher(int selector) {
    this.selector = selector;
  }

  @Override
  public Object apply(Object o) {
    // Cases 0, 24 and 25 pass the input on uncast. Every other case casts it first, so an item of
    // the wrong type throws ClassCastException here before the target method runs.
    switch(this.selector) {
      case 0:
        return RxExKt.throwUnexpectedFilterPass(o);
      // Cases 1, 22 and 27 receive a Throwable as the item, so instances with these selectors
      // belong where a stream supplies its error as the value.
      case 1:
        return DeviceManager.mapDeviceError((Throwable) o);
      case 2:
        return HipsUiInProgressInteractor.wrapRefundResult((RefundResult) o);
      case 3:
        return HipsUiInProgressInteractor.wrapCaptureResult((CaptureResult) o);
      // Cases 4 and 7 to 20 all take a kotlin Unit, so they carry no data and differ only in which
      // fragment method they call.
      case 4:
        return HipsUiLoyaltyCardReadFragment.cancelPress((Unit) o);
      case 5:
        return HipsUiLoyaltyCardReadInteractor.wrapResultReceived((LoyaltyCardReadResult) o);
      case 6:
        return HipsUiLoyaltyCardReadInteractor.mapConnectionToRequest((LoyaltyCardReadResult) o);
      case 7:
        return HipsUiPaymentFragment.addOne((Unit) o);
      case 8:
        return HipsUiPaymentFragment.addTen((Unit) o);
      case 9:
        return HipsUiPaymentFragment.deleteDigit((Unit) o);
      case 10:
        return HipsUiPaymentFragment.resetAmount((Unit) o);
      case 11:
        return HipsUiPaymentFragment.cancelPress((Unit) o);
      case 12:
        return HipsUiPaymentFragment.addTwo((Unit) o);
      case 13:
        return HipsUiPaymentFragment.addThree((Unit) o);
      case 14:
        return HipsUiPaymentFragment.addFour((Unit) o);
      case 15:
        return HipsUiPaymentFragment.addFive((Unit) o);
      case 16:
        return HipsUiPaymentFragment.addSix((Unit) o);
      case 17:
        return HipsUiPaymentFragment.addSeven((Unit) o);
      case 18:
        return HipsUiPaymentFragment.addEight((Unit) o);
      case 19:
        return HipsUiPaymentFragment.addNine((Unit) o);
      case 20:
        return HipsUiPaymentFragment.addHundred((Unit) o);
      case 21:
        return HipsUiPaymentInteractor.mapPreCheckResult((PreCheckResult) o);
      case 22:
        return HipsUiPaymentInteractor.ignoreErrorRequest((Throwable) o);
      case 23:
        return HipsUiPaymentInteractor.mapPaymentResult((HipsUiPaymentInteractor.Request.OnPaymentResult) o);
      case 24:
        return HipsUiPaymentInteractor.ignoreObjectRequest(o);
      case 25:
        return HipsUiPaymentInteractor.ignoreObject(o);
      case 26:
        return HipsUiPaymentInteractor.resetAmount((HipsUiPaymentInteractor.Request.Reset) o);
      case 27:
        return HipsUiPaymentInteractor.ignoreError((Throwable) o);
      case 28:
        return HipsUiPaymentInteractor.startPaymentFlowRequest((HipsUiPaymentInteractor.Request.StartPaymentPressed) o);
      // Case 29 shares the default branch. A negative selector or one above 29 also casts the
      // input to HipsUiPaymentInteractor.State and calls subtractMoney.
      case 29:
      default:
        return HipsUiPaymentInteractor.subtractMoney((HipsUiPaymentInteractor.State) o);

    }
  }
}
