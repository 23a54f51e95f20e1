/*
 * Gives typed access to a photo browser overlay whose ConstraintLayout root holds a back button
 * image view. inflate builds the view tree without attaching it, optionally adds it to a parent,
 * and binds the new root. bind needs only the back button and throws, naming its ID, when it is
 * absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutPhotoBrowserOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView photoBrowserOverlayBackButton;

  private LayoutPhotoBrowserOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView photoBrowserOverlayBackButton) {
    this.rootView = rootView;
    this.photoBrowserOverlayBackButton = photoBrowserOverlayBackButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoBrowserOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoBrowserOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__photo_browser_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoBrowserOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup ID is photoBrowserOverlay_backButton, while the field is
      // photoBrowserOverlayBackButton, so a search for either spelling finds only one of them.
      id = R.id.photoBrowserOverlay_backButton;
      AppCompatImageView photoBrowserOverlayBackButton = ViewBindings.findChildViewById(rootView,
          id);
      if (photoBrowserOverlayBackButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the child is found, so a missing back
      // button is reported before a wrong root class would be.
      return new LayoutPhotoBrowserOverlayBinding((ConstraintLayout) rootView,
          photoBrowserOverlayBackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
