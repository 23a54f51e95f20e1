/*
 * Binds the add-driver dialog layout: a ConstraintLayout root holding a callsign edit text and a
 * RecyclerView. Both inflate overloads hand the new tree to bind, which resolves callsign first
 * and recycler second and throws a NullPointerException naming whichever is first absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogAddDriverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText callsign;

  @NonNull
  public final RecyclerView recycler;

  private LayoutDialogAddDriverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText callsign, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.callsign = callsign;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached root with no parent-derived layout params; the caller attaches it.
   */
  @NonNull
  public static LayoutDialogAddDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogAddDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout__dialog_add_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAddDriverBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is not found.
    int id;
    // If callsign is found but recycler is not, the exception names recycler; if callsign is
    // absent, recycler is never looked up.
    missingId: {
      id = R.id.callsign;
      AppCompatEditText callsign = ViewBindings.findChildViewById(rootView, id);
      if (callsign == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown.
      return new LayoutDialogAddDriverBinding((ConstraintLayout) rootView, callsign, recycler);
    }
    // getResourceName gives the full package:type/entry name of the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
