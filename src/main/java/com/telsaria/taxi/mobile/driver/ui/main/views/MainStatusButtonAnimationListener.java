/*
 * Forwards each frame of a value animation to one of two static updaters in MainStatusButton. The
 * updater is fixed by caseIndex at construction, and it receives the view binding, the animator
 * captured at construction and the animator that delivered the frame.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views;

import android.animation.ValueAnimator;

import com.telsaria.taxi.mobile.driver.databinding.ViewMainStatusButtonBinding;

public final class MainStatusButtonAnimationListener  implements ValueAnimator.AnimatorUpdateListener{

    public final ViewMainStatusButtonBinding binding;
    public final ValueAnimator animator;
    public final int caseIndex;

    public MainStatusButtonAnimationListener(ViewMainStatusButtonBinding binding, ValueAnimator animator, int caseIndex){
        this.binding = binding;
        this.animator = animator;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator){
        // Only 0 selects the update variant; any other value, negative included, falls to the
        // default branch.
        switch(caseIndex){
            case 0: MainStatusButton.setSwipeViewXFromAnimatorUpdate(binding, animator, valueAnimator); break;
            default: MainStatusButton.setSwipeViewXFromAnimator(binding, animator, valueAnimator); break;
        }
    }
}
