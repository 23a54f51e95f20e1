/*
 * Sends each animation frame to SystemAlertButtonLayout's width or height updater for the stored
 * view, with caseIndex 0 choosing width and any other value height.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views;

import android.animation.ValueAnimator;
import android.view.View;

public final class SystemAlertViewAnimationListener implements ValueAnimator.AnimatorUpdateListener{

    public final View view;
    public final int caseIndex;

    public SystemAlertViewAnimationListener(View view, int caseIndex){
        this.view = view;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator){
        switch(caseIndex){
            // These updaters take the animator first and the view second.
            case 0: SystemAlertButtonLayout.updateWidthFromAnimator(valueAnimator, view); break;
            default: SystemAlertButtonLayout.updateHeightFromAnimator(valueAnimator, view); break;
        }
    }
}
