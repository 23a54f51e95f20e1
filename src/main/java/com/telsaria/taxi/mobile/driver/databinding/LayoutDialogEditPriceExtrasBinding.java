/*
 * Binds the R.layout.layout__dialog_edit_price_extras tree: a ConstraintLayout root, a TextView
 * called emptyError and a RecyclerView for extras. inflate builds the tree, adds it to a parent
 * only on request, and hands it to bind. bind looks up emptyError and then extrasRecycler. The
 * first one missing stops binding with a NullPointerException naming its id, so callers either get
 * both views or an exception.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogEditPriceExtrasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyError;

  @NonNull
  public final RecyclerView extrasRecycler;

  private LayoutDialogEditPriceExtrasBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyError, @NonNull RecyclerView extrasRecycler) {
    this.rootView = rootView;
    this.emptyError = emptyError;
    this.extrasRecycler = extrasRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogEditPriceExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogEditPriceExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater give the root matching layout params; attaching waits
    // for the check below.
    View root = inflater.inflate(R.layout.layout__dialog_edit_price_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogEditPriceExtrasBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // Looked up first, so it is the one reported when both views are absent.
      id = R.id.emptyError;
      TextView emptyError = ViewBindings.findChildViewById(rootView, id);
      if (emptyError == null) {
        break missingId;
      }

      id = R.id.extrasRecycler;
      RecyclerView extrasRecycler = ViewBindings.findChildViewById(rootView, id);
      if (extrasRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutDialogEditPriceExtrasBinding((ConstraintLayout) rootView, emptyError,
          extrasRecycler);
    }
    // Converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
