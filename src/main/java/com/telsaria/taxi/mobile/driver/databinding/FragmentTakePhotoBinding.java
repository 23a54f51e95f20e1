/*
 * Holds typed references to the two views of the photo layout under its ConstraintLayout root.
 * inflate creates the tree and passes the root to bind, which resolves both views by id and throws
 * if either is missing, so a returned instance always holds both.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;
import com.otaliastudios.zoom.ZoomImageView;

public final class FragmentTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsConfirmView confirmButtonsView;

  /**
   * ZoomImageView comes from an external library, so the layout must declare that exact class
   * under R.id.photoImageView for the lookup in bind to type-check at runtime.
   */
  @NonNull
  public final ZoomImageView photoImageView;

  private FragmentTakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsConfirmView confirmButtonsView, @NonNull ZoomImageView photoImageView) {
    this.rootView = rootView;
    this.confirmButtonsView = confirmButtonsView;
    this.photoImageView = photoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment__take_photo, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakePhotoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    // confirmButtonsView is checked before photoImageView, so when both are missing the message
    // names confirmButtonsView.
    missingId: {
      id = R.id.confirmButtonsView;
      ButtonsConfirmView confirmButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonsView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ZoomImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout.
      return new FragmentTakePhotoBinding((ConstraintLayout) rootView, confirmButtonsView,
          photoImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
