/*
 * Gathers thirty stateless mappings used across the payment, device selection, settings and
 * activation screens into one Function, so a stream step can be built from a kind alone. No
 * interactor or fragment is captured. Each branch passes only the incoming value, cast to the type
 * its method expects, to a static method and returns that method's result.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment;

import com.obdatra.sdk.core.internal.result.CheckParamResult;
import com.obdatra.sdk.core.internal.result.PaymentResult;
import com.obdatra.sdk.core.internal.result.PreCheckResult;
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsFragment;
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationDialog;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationInteractor;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

/**
 * Dispatches the incoming value to one of several static mapping functions, selected by kind.
 */
public final class PaymentDispatchFunction implements Function {

  /**
   * Values 0 to 28 each pick one method; anything else, including negative numbers, goes to
   * HipsUiActivationInteractor.ignoreState.
   */
  public final int kind;

  public PaymentDispatchFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object apply(Object source) {
    // Each kind fixes the input type, so a kind used on the wrong stream fails its cast with
    // ClassCastException; for example, kind 3 given a PreCheckResult instead of a Unit throws.
    switch (this.kind) {
       case 0:
          return HipsUiPaymentInteractor.mapPaymentEvent((PaymentResult)source);
       // Kinds 1 and 2 serve HipsUiSelectDeviceInteractor; kind 1 takes a Throwable and kind 2 a
       // Unit.
       case 1:
          return HipsUiSelectDeviceInteractor.toGetBondedDevicesFailed((Throwable)source);
       case 2:
          return HipsUiSelectDeviceInteractor.ignoreUnit((Unit)source);
       // Kinds 3 to 10 all take a Unit and differ only in which settings fragment method they
       // call, so swapping two of these kinds swaps which result is produced without any cast
       // failing.
       case 3:
          return HipsUiSettingsFragment.mapPreCheckPressed((Unit)source);
       case 4:
          return HipsUiSettingsFragment.mapSelectDevicePressed((Unit)source);
       case 5:
          return HipsUiSettingsFragment.mapSwitchDevicePressed((Unit)source);
       case 6:
          return HipsUiSettingsFragment.mapForgetDevicePressed((Unit)source);
       case 7:
          return HipsUiSettingsFragment.mapActivationPressed((Unit)source);
       case 8:
          return HipsUiSettingsFragment.mapCheckParamUpdatesPressed((Unit)source);
       case 9:
          return HipsUiSettingsFragment.mapInjectKeysPressed((Unit)source);
       case 10:
          return HipsUiSettingsFragment.mapBackNavigationPress((Unit)source);
       // Kinds 11 to 20 serve HipsUiSettingsInteractor, with inputs spread over PreCheckResult,
       // Throwable, State and four Request subtypes.
       case 11:
          return HipsUiSettingsInteractor.toOnPreCheckResult((PreCheckResult)source);
       case 12:
          return HipsUiSettingsInteractor.ignoreError((Throwable)source);
       // Kinds 13 and 14 both take a settings State but call different methods, and so do kinds 12
       // and 17 with a Throwable, so these pairs are not interchangeable.
       case 13:
          return HipsUiSettingsInteractor.ignoreStateUpdate((HipsUiSettingsInteractor.State)source);
       case 14:
          return HipsUiSettingsInteractor.ignoredRequest((HipsUiSettingsInteractor.State)source);
       case 15:
          return HipsUiSettingsInteractor.ignoreInjectKeys((HipsUiSettingsInteractor.Request.InjectKeysPressed)source);
       case 16:
          return HipsUiSettingsInteractor.toSetupRequest((HipsUiSettingsInteractor.Request.ClearSettings)source);
       case 17:
          return HipsUiSettingsInteractor.defaultDeviceNotFoundRequest((Throwable)source);
       case 18:
          return HipsUiSettingsInteractor.setupOrPreCheckRequest((HipsUiSettingsInteractor.State)source);
       case 19:
          return HipsUiSettingsInteractor.ignoreSwitchDevice((HipsUiSettingsInteractor.Request.SwitchDevicePressed)source);
       case 20:
          return HipsUiSettingsInteractor.ignoreForgetDevice((HipsUiSettingsInteractor.Request.ForgetDevicePressed)source);
       // Kinds 21 to 23 take a Unit and map it through the activation dialog; as with kinds 3 to
       // 10, only the kind tells them apart.
       case 21:
          return HipsUiActivationDialog.mapActivationLinkRequest((Unit)source);
       case 22:
          return HipsUiActivationDialog.mapDoneActivationRequest((Unit)source);
       case 23:
          return HipsUiActivationDialog.mapCancelActivationRequest((Unit)source);
       // Kinds 24 to 28 and the default serve HipsUiActivationInteractor; kind 24 takes a
       // CheckParamResult, kind 26 and the default take a State, and the rest take one Request
       // subtype each.
       case 24:
          return HipsUiActivationInteractor.wrapCheckParamResult((CheckParamResult)source);
       case 25:
          return HipsUiActivationInteractor.checkParamSuccessToInjection((HipsUiActivationInteractor.Request.OnCheckParamResult)source);
       case 26:
          return HipsUiActivationInteractor.checkTerminalDelayed((HipsUiActivationInteractor.State)source);
       case 27:
          return HipsUiActivationInteractor.injectionSuccessToFinalize((HipsUiActivationInteractor.Request.OnInjectionResult)source);
       case 28:
          return HipsUiActivationInteractor.ignoreActivationLink((HipsUiActivationInteractor.Request.ActivationLinkPressed)source);
       default:
          return HipsUiActivationInteractor.ignoreState((HipsUiActivationInteractor.State)source);
    }
  }
}
