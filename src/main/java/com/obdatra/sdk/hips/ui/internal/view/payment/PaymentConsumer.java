/*
 * Forwards each value passed to accept, together with two captured objects, to a static handler
 * chosen by kind. Kinds 0 and 1 publish payment outcomes from a State. Any other kind publishes
 * bonded devices for the settings dialog from a Unit. The two generic fields change meaning with
 * kind, so the constructor used and the kind given must agree.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment;

import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

/**
 * Forwards each value, together with the captured objects, to the handler selected by kind.
 */
public final class PaymentConsumer implements Consumer {
  /**
   * Holds the captured payment request for kinds 0 and 1, but the settings dialog interactor for
   * any other kind.
   */
  public final Object first;
  /**
   * Holds the payment interactor for kinds 0 and 1, but the DeviceSelected request for any other
   * kind.
   */
  public final Object second;

  public final int kind;

  public PaymentConsumer(Object first, Object second, int kind) {
    this.first = first;
    this.second = second;
    this.kind = kind;
  }

  /**
   * Fixes kind to 1 and stores failed in first and the interactor in second, the reverse of the
   * argument order, so case 1 finds each where it casts it.
   */
  public PaymentConsumer(HipsUiPaymentInteractor interactor, HipsUiPaymentInteractor.Request.TransactionFailed failed) {
    this.first = failed;
    this.second = interactor;
    this.kind = 1;
  }

  @Override
  public void accept(final Object value) {
    switch (this.kind) {
      case 0:
        HipsUiPaymentInteractor.publishApprovalOrDecline(
          (HipsUiPaymentInteractor.Request.TransactionComplete) this.first,
          (HipsUiPaymentInteractor) this.second, (HipsUiPaymentInteractor.State) value);
        break;
      case 1:
        // publishDecline takes the interactor before the request, unlike publishApprovalOrDecline
        // in case 0, which takes the request first.
        HipsUiPaymentInteractor.publishDecline(
          (HipsUiPaymentInteractor) this.second,
          (HipsUiPaymentInteractor.Request.TransactionFailed) this.first, (HipsUiPaymentInteractor.State) value);
        break;
      // Every kind other than 0 or 1 lands here, and the value must be a kotlin Unit or the cast
      // throws ClassCastException.
      default:
        HipsUiSettingsDialogScreenInteractor.publishBondedDevices(
            (HipsUiSettingsDialogScreenInteractor) this.first,
            (HipsUiSettingsDialogScreenInteractor.Request.DeviceSelected) this.second,
            (Unit) value
        );
    }
  }
}
