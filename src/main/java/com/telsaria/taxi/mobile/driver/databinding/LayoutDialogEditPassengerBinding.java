/*
 * Holds typed references into the R.layout.layout__dialog_edit_passenger tree: a ConstraintLayout
 * root with a divider, name and phone edit texts, and a phone icon. The inflate overloads build
 * the tree and route it through bind, which finds the four children by id in a set order. The
 * first child that cannot be found ends the search with a NullPointerException carrying its
 * resource name. Every returned binding therefore has all five fields filled.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogEditPassengerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatEditText nameEditText;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final AppCompatImageView phoneIconImageView;

  private LayoutDialogEditPassengerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull AppCompatEditText nameEditText,
      @NonNull AppCompatEditText phoneEditText, @NonNull AppCompatImageView phoneIconImageView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.phoneIconImageView = phoneIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogEditPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that belongs to no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogEditPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_edit_passenger, parent, false);
    // parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogEditPassengerBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Any break leaves id pointing at the view that was missing; the return is reached only after
    // all four lookups succeed.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      AppCompatEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // Example: if phoneEditText and phoneIconImageView are both absent, the break happens here
      // and the message names phoneEditText only.
      id = R.id.phoneEditText;
      AppCompatEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phoneIconImageView;
      AppCompatImageView phoneIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneIconImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDialogEditPassengerBinding((ConstraintLayout) rootView, dividerView,
          nameEditText, phoneEditText, phoneIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
