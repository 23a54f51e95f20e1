/*
 * Routes photo-related callbacks back to a TakePhotoController. One instance is registered either
 * as an activity-result callback or as a fragment-result listener. Each callback forwards to a
 * static handler on the controller, passing the controller along. Activity results are sorted by
 * the branch fixed at construction, while fragment results always reach the same handler whatever
 * the branch.
 */
package com.telsaria.taxi.mobile.driver.ui;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

public final class TakePhotoListener implements
    ActivityResultCallback,
    FragmentResultListener {

  // Selects which controller callback an activity result is routed to.
  public final int branch;
  public final TakePhotoController controller;

  public TakePhotoListener(TakePhotoController controller, int branch) {
    this.branch = branch;
    this.controller = controller;
  }

  @Override
  public final void onActivityResult(Object result) {
    // Branch 0 expects a Boolean result, while every other branch expects an ActivityResult. A
    // result of another type fails its cast with ClassCastException.
    switch (this.branch) {
      case 0:
        TakePhotoController.handlePermissionResult(controller, (Boolean) result);
        break;
      case 1:
        TakePhotoController.handlePhotoCaptureResult(controller, (ActivityResult) result);
        break;
      default:
        TakePhotoController.handlePhotoPickResult(controller, (ActivityResult) result);
        break;
    }
  }

  @Override
  public final void onFragmentResult(String requestKey, Bundle bundle) {
    TakePhotoController.handleFragmentResult(controller, requestKey, bundle);
  }
}
