/*
 * Lets one Action class run any of four routines. The constructor stores a selector and a target
 * object, and run passes the target, cast to the class its case names, to a static method of that
 * class.
 */
package hips.ui.bindings;

import com.obdatra.sdk.core.internal.repo.RefundRepository;
import com.obdatra.sdk.core.internal.terminal.types.miura.RxMiuraPreCheck;
import com.obdatra.sdk.core.internal.terminal.types.miura.magswipe.RxMiuraMagSwipeFlow;
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.RxMiuraPaymentFlow;

import io.reactivex.rxjava3.functions.Action;

/**
 * A collection of Rx {@link Action} implementations on a captured target,
 * chosen by {@link #selector}.
 */
public final class BoundAction implements Action {
  public final int selector;
  public final Object target;

  /**
   * Arguments come target first, then selector. The target must be an instance of the class its
   * case casts to, or run throws ClassCastException.
   */
  public BoundAction(Object object, int sel) {
    this.selector = sel;
    this.target = object;
  }

  @Override
  public void run() {
    switch (selector) {
      case 0:
        RefundRepository.logRefundCompleted((RefundRepository) target);
        break;
      case 1:
        RxMiuraPreCheck.logCompletion((RxMiuraPreCheck) target);
        break;
      case 2:
        RxMiuraMagSwipeFlow.logMagSwipeCompleted((RxMiuraMagSwipeFlow) target);
        break;
      // Selector 3 and any out-of-range value both cast the target to RxMiuraPaymentFlow.
      case 3:
      default:
        RxMiuraPaymentFlow.logPaymentCompleted((RxMiuraPaymentFlow) target);
        break;
    }
  }
}
