/*
 * Binds the taxicard button layout of the job details screen, exposing the root frame as the
 * button and a child text view as its label. Inflate builds the tree and passes the root to bind.
 * Bind casts the root, then looks up the label below it, and throws a NullPointerException naming
 * the label's id if it is absent.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutJobDetailsTaxicardButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; the layout root is the button itself.
   */
  @NonNull
  public final FrameLayout taxicardButton;

  @NonNull
  public final AppCompatTextView taxicardButtonLabel;

  private LayoutJobDetailsTaxicardButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout taxicardButton, @NonNull AppCompatTextView taxicardButtonLabel) {
    this.rootView = rootView;
    this.taxicardButton = taxicardButton;
    this.taxicardButtonLabel = taxicardButtonLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJobDetailsTaxicardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJobDetailsTaxicardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the FrameLayout root, not the parent, the view handed to bind.
    View root = inflater.inflate(R.layout.layout__job_details_taxicard_button, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJobDetailsTaxicardButtonBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast, not looked up, because findChildViewById searches only descendants; the
      // cast throws ClassCastException before any lookup if the root is not a FrameLayout.
      FrameLayout taxicardButton = (FrameLayout) rootView;

      // The label is the only lookup, so it is the only id the message can name.
      id = R.id.taxicardButtonLabel;
      AppCompatTextView taxicardButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxicardButtonLabel == null) {
        break missingId;
      }

      // Both root arguments are the same FrameLayout.
      return new LayoutJobDetailsTaxicardButtonBinding((FrameLayout) rootView, taxicardButton,
          taxicardButtonLabel);
    }
    // Reached only when the label lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
