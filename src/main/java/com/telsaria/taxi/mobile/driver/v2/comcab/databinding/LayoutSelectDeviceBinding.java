/*
 * Binds a device-selection layout rooted in a RelativeLayout that holds a recycler list, a
 * progress bar, an error message container and a message text view. Callers either inflate a new
 * hierarchy or pass an existing root to bind. Both paths end in one lookup pass that fills all
 * four fields at once, so a returned binding never has a null child.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView devicesRecycler;

  @NonNull
  public final ProgressBar discoveryProgress;

  @NonNull
  public final LinearLayout errorMessageContainer;

  @NonNull
  public final AppCompatTextView messageTextView;

  private LayoutSelectDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView devicesRecycler, @NonNull ProgressBar discoveryProgress,
      @NonNull LinearLayout errorMessageContainer, @NonNull AppCompatTextView messageTextView) {
    this.rootView = rootView;
    this.devicesRecycler = devicesRecycler;
    this.discoveryProgress = discoveryProgress;
    this.errorMessageContainer = errorMessageContainer;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it in the next step when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in field order, devicesRecycler first. The pass stops at the first one
    // not found, so only that view's ID reaches the error.
    missingId: {
      id = R.id.devicesRecycler;
      RecyclerView devicesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecycler == null) {
        break missingId;
      }

      id = R.id.discoveryProgress;
      ProgressBar discoveryProgress = ViewBindings.findChildViewById(rootView, id);
      if (discoveryProgress == null) {
        break missingId;
      }

      id = R.id.errorMessageContainer;
      LinearLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. It runs only after all four lookups
      // succeed, so a wrong root type surfaces as a ClassCastException rather than the
      // missing-view error.
      return new LayoutSelectDeviceBinding((RelativeLayout) rootView, devicesRecycler,
          discoveryProgress, errorMessageContainer, messageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
