/*
 * Holds typed references to one price extras item: a ConstraintLayout root with a name, a check
 * box image inside its own layout, an amount image and layout, and an amount edit text. inflate
 * creates the layout and passes the root to bind. bind resolves the six children by id in a fixed
 * order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final, so code that reads or
 * edits the amount keeps working against the same views for the binding's lifetime.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemEditPriceExtrasBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its static type matches the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout checkBoxLayout;

  @NonNull
  public final AppCompatImageView editPriceExtrasDialogItemAmountImageView;

  @NonNull
  public final LinearLayout editPriceExtrasDialogItemAmountLayout;

  @NonNull
  public final AppCompatImageView editPriceExtrasDialogItemCheckBoxImageView;

  @NonNull
  public final AppCompatTextView editPriceExtrasDialogItemName;

  /**
   * Editable amount field; it is bound like the other views and the binding attaches no listeners
   * to it.
   */
  @NonNull
  public final AppCompatEditText extraAmountEditText;

  private LayoutItemEditPriceExtrasBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkBoxLayout,
      @NonNull AppCompatImageView editPriceExtrasDialogItemAmountImageView,
      @NonNull LinearLayout editPriceExtrasDialogItemAmountLayout,
      @NonNull AppCompatImageView editPriceExtrasDialogItemCheckBoxImageView,
      @NonNull AppCompatTextView editPriceExtrasDialogItemName,
      @NonNull AppCompatEditText extraAmountEditText) {
    // Reached only from bind after all six lookups succeeded, so every field here is non-null.
    this.rootView = rootView;
    this.checkBoxLayout = checkBoxLayout;
    this.editPriceExtrasDialogItemAmountImageView = editPriceExtrasDialogItemAmountImageView;
    this.editPriceExtrasDialogItemAmountLayout = editPriceExtrasDialogItemAmountLayout;
    this.editPriceExtrasDialogItemCheckBoxImageView = editPriceExtrasDialogItemCheckBoxImageView;
    this.editPriceExtrasDialogItemName = editPriceExtrasDialogItemName;
    this.extraAmountEditText = extraAmountEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemEditPriceExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemEditPriceExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the item root, not the
    // parent.
    View root = inflater.inflate(R.layout.layout__item_edit_price_extras, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemEditPriceExtrasBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control breaks out of this labeled block with id still set to the id
    // being searched, which the error message then reports. Lookups run in the order written, so
    // if both the amount image and the edit text are absent, the amount image is reported.
    missingId: {
      id = R.id.checkBoxLayout;
      LinearLayout checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.editPriceExtrasDialogItem_amountImageView;
      // For typed lookups, a view of the wrong class under an id fails with ClassCastException at
      // this assignment rather than reaching the missing-id error.
      AppCompatImageView editPriceExtrasDialogItemAmountImageView = ViewBindings.findChildViewById(rootView, id);
      if (editPriceExtrasDialogItemAmountImageView == null) {
        break missingId;
      }

      id = R.id.editPriceExtrasDialogItem_amountLayout;
      LinearLayout editPriceExtrasDialogItemAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPriceExtrasDialogItemAmountLayout == null) {
        break missingId;
      }

      id = R.id.editPriceExtrasDialogItem_checkBoxImageView;
      AppCompatImageView editPriceExtrasDialogItemCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (editPriceExtrasDialogItemCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.editPriceExtrasDialogItem_name;
      AppCompatTextView editPriceExtrasDialogItemName = ViewBindings.findChildViewById(rootView, id);
      if (editPriceExtrasDialogItemName == null) {
        break missingId;
      }

      id = R.id.extraAmountEditText;
      AppCompatEditText extraAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (extraAmountEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutItemEditPriceExtrasBinding((ConstraintLayout) rootView, checkBoxLayout,
          editPriceExtrasDialogItemAmountImageView, editPriceExtrasDialogItemAmountLayout,
          editPriceExtrasDialogItemCheckBoxImageView, editPriceExtrasDialogItemName,
          extraAmountEditText);
    }
    // getResourceName yields the package:type/name form of the id; it throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
