/*
 * Shares one listener class between two main-screen fragments. The fragment is held as a plain
 * Fragment. It is cast to the status-button fragment for activity results and to the map fragment
 * for camera and marker callbacks. An instance is therefore valid only for the callbacks that
 * match the fragment it wraps.
 */
package com.telsaria.taxi.mobile.driver.ui.main;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MainFragmentListener implements
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnMarkerClickListener,
    ActivityResultCallback {

  public final Fragment fragment;

  public MainFragmentListener(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onActivityResult(Object result) {
    MainStatusButtonFragment.onSquarePaymentResult(
        (MainStatusButtonFragment) fragment,
        (ActivityResult) result
    );
  }

  @Override
  public final void onCameraMoveStarted(int reason) {
    // The reason is one of GoogleMap's REASON_ constants: a user gesture, an API animation or a
    // developer animation.
    MainMapFragment.handleCameraMoveStarted((MainMapFragment) fragment, reason);
  }

  @Override
  public final boolean onMarkerClick(Marker marker) {
    return MainMapFragment.handleMarkerClick((MainMapFragment) fragment, marker);
  }
}
