/*
 * Adapts a LiveData Observer to four receivers selected by the kind given at construction: a plain
 * Function1, or static handlers on the foreground service, the map fragment or the area message
 * widget, each getting the changed value cast to its expected type.
 */
package com.telsaria.taxi.mobile.driver.core.vm;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.telsaria.taxi.mobile.driver.core.location.SensorState;
import com.telsaria.taxi.mobile.driver.service.MainForegroundService;
import com.telsaria.taxi.mobile.driver.ui.map.MapFragment;
import com.telsaria.taxi.mobile.driver.ui.overlay.RelateToAreaMessageWidgetView;

import kotlin.jvm.functions.Function1;

public final class ViewModelChangeObserver implements Observer {
    // Selects which receiver gets the changed value.
    public final int kind;
    /**
     * Holds a Function1 for kind 0, a MainForegroundService for 1, a MapFragment for 2 and a
     * RelateToAreaMessageWidgetView for any other kind.
     */
    public final Object target;

    public ViewModelChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((Function1) target).invoke(value);
                return;
            case 1:
                MainForegroundService.handleSensorState((MainForegroundService) target, (SensorState) value);
                return;
            case 2:
                MapFragment.onLocationChanged((MapFragment) target, (Location) value);
                return;
            // A null value passes the Integer cast unchanged and reaches the handler as null.
            default:
                RelateToAreaMessageWidgetView.handleEventResult((RelateToAreaMessageWidgetView) target, (Integer) value);
                return;
        }
    }
}
