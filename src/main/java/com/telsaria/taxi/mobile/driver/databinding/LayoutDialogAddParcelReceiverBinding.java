/*
 * Binds the add-parcel-receiver dialog layout, a ConstraintLayout root with a divider, name and
 * phone edit texts and a phone icon. The inflate overloads create the tree and pass it to bind,
 * which resolves the four children in a fixed order. Only a root that contains all four yields a
 * binding. Otherwise bind throws a NullPointerException naming the first absent id.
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

public final class LayoutDialogAddParcelReceiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatEditText nameEditText;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final AppCompatImageView phoneIconImageView;

  private LayoutDialogAddParcelReceiverBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Inflates without a parent, so the root is left detached and has default layout params.
   */
  @NonNull
  public static LayoutDialogAddParcelReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogAddParcelReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create matching layout params without attaching. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout__dialog_add_parcel_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAddParcelReceiverBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is not found.
    int id;
    // Checked as dividerView, nameEditText, phoneEditText, phoneIconImageView. If the first two
    // are found and phoneEditText is not, the message names phoneEditText and phoneIconImageView
    // is never looked up.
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

      // Reached only after all four lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new LayoutDialogAddParcelReceiverBinding((ConstraintLayout) rootView, dividerView,
          nameEditText, phoneEditText, phoneIconImageView);
    }
    // The numeric id of the failed lookup becomes a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
