/*
 * Produces a result from a state captured at construction once a Unit arrives, so an RxJava chain
 * can turn a completion signal into state. The kind picks returnNextState or returnState.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

public final class StateUnitFunction implements Function {
    public final int kind;
    public final HipsUiActivationInteractor.State state;

    public StateUnitFunction(HipsUiActivationInteractor.State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // kind selects which state mapping runs once the Unit arrives
        switch (kind) {
            case 0:
                // Unit carries no data, so only the captured state shapes the result.
                return HipsUiActivationInteractor.returnNextState(state, (Unit) obj);
            default:
                return HipsUiActivationInteractor.returnState(state, (Unit) obj);
        }
    }
}
