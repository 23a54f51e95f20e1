/*
 * Routes animation frames for a SystemAlertButtonLayout to one of three static updaters in that
 * class, picked by a caseIndex that is fixed when the listener is built.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views;

import android.animation.ValueAnimator;

public final class SystemAlertLayoutAnimationListener implements ValueAnimator.AnimatorUpdateListener{

    public final SystemAlertButtonLayout layout;
    public final int caseIndex;

    public SystemAlertLayoutAnimationListener(SystemAlertButtonLayout layout, int caseIndex){
        this.layout = layout;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 0 picks the elevation updater and 1 the size updater; every other value, including
        // negatives, selects the padding updater.
        switch(caseIndex){
            case 0: SystemAlertButtonLayout.updateElevationFromAnimator(layout, valueAnimator); break;
            case 1: SystemAlertButtonLayout.updateAlertButtonSizeFromAnimator(layout, valueAnimator); break;
            default: SystemAlertButtonLayout.updateAlertButtonPaddingFromAnimator(layout, valueAnimator); break;
        }
    }
}
