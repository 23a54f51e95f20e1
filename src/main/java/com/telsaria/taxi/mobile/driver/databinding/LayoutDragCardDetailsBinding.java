/*
 * Binds the drag card details layout. inflate loads R.layout.layout__drag_card_details, attaches
 * it to the parent only when asked, and bind resolves the address view, the expand image and the
 * TaximeterView under the ConstraintLayout root. cardDetailsLayout is the root itself rather than
 * a child, so it needs no lookup and is never reported missing. Callers reach the views through
 * the public fields.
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
import com.telsaria.taxi.mobile.driver.ui.job.details.views.CurrentAddressView;
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView;

public final class LayoutDragCardDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardDetailsLayout;

  @NonNull
  public final CurrentAddressView currentAddressView;

  @NonNull
  public final AppCompatImageView expandImageView;

  @NonNull
  public final TaximeterView taximeter;

  private LayoutDragCardDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardDetailsLayout,
      @NonNull CurrentAddressView currentAddressView,
      @NonNull AppCompatImageView expandImageView, @NonNull TaximeterView taximeter) {
    this.rootView = rootView;
    this.cardDetailsLayout = cardDetailsLayout;
    this.currentAddressView = currentAddressView;
    this.expandImageView = expandImageView;
    this.taximeter = taximeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDragCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDragCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. A given parent still supplies layout
    // params, and attaching happens through the addView below.
    View root = inflater.inflate(R.layout.layout__drag_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDragCardDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      // The root doubles as cardDetailsLayout. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup.
      ConstraintLayout cardDetailsLayout = (ConstraintLayout) rootView;

      // Lookups run in field order and the first null stops the rest. If the expand image is
      // missing, id is R.id.expandImageView and the taximeter is never searched.
      id = R.id.currentAddressView;
      CurrentAddressView currentAddressView = ViewBindings.findChildViewById(rootView, id);
      if (currentAddressView == null) {
        break missingId;
      }

      id = R.id.expandImageView;
      AppCompatImageView expandImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandImageView == null) {
        break missingId;
      }

      id = R.id.taximeter;
      TaximeterView taximeter = ViewBindings.findChildViewById(rootView, id);
      if (taximeter == null) {
        break missingId;
      }

      return new LayoutDragCardDetailsBinding((ConstraintLayout) rootView, cardDetailsLayout,
          currentAddressView, expandImageView, taximeter);
    }
    // Resolves the last assigned id to its package-qualified resource name, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
