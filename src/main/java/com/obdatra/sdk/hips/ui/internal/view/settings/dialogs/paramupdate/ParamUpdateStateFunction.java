/*
 * Binds one interactor State so that a Unit trigger arriving on an RxJava stream becomes the next
 * flow for that state. Selector 0 starts key injection, and any other selector starts the software
 * update.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

/** Maps a trigger to the next flow for the captured state, chosen by the selector. */
public final class ParamUpdateStateFunction implements Function {
    public final int selector;
    public final HipsUiParameterUpdateInteractor.State state;

    public ParamUpdateStateFunction(HipsUiParameterUpdateInteractor.State state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object apply(Object obj) {
        int selector = this.selector;
        HipsUiParameterUpdateInteractor.State state = this.state;
        // The input carries no data beyond its arrival; any value that is not a Unit makes this
        // cast throw ClassCastException.
        Unit unit = (Unit) obj;
        switch (selector) {
            case 0:
                return HipsUiParameterUpdateInteractor.startKeyInjectFlow(state, unit);
            default:
                return HipsUiParameterUpdateInteractor.startSoftwareUpdate(state, unit);
        }
    }
}
