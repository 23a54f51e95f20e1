/*
 * Forwards each frame of a ValueAnimator to one of three progress views, so one listener class can
 * drive any of them. The view field holds whichever view the branch expects and is cast again on
 * every update.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views;

import android.animation.ValueAnimator;
import android.view.View;

import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuButtonProgressView;
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressView;

public final class ProgressAnimatorDispatcher implements ValueAnimator.AnimatorUpdateListener {

  // Selects which view type the animation update is forwarded to.
  public final int branch;
  public final View view;

  public ProgressAnimatorDispatcher(View view, int branch) {
    this.branch = branch;
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    // Branch 0 goes to StopsConnectorView and 1 to HamburgerMenuButtonProgressView. Any other
    // value goes to CountdownProgressView. A view of another type than its branch expects fails
    // the cast with ClassCastException on the first frame.
    switch (this.branch) {
      case 0:
        StopsConnectorView.onProgressAnimationUpdate((StopsConnectorView) view, animator);
        break;
      case 1:
        HamburgerMenuButtonProgressView.forwardAnimatorUpdate(
            (HamburgerMenuButtonProgressView) view,
            animator
        );
        break;
      default:
        CountdownProgressView.updateCountdownValue((CountdownProgressView) view, animator);
        break;
    }
  }
}
