/*
 * Binds the add-price-extras list item layout. Its LinearLayout root holds a check image, the
 * extra's name, and an amount layout with an icon and an editable amount field. The inflate
 * overloads load R.layout.layout__item_add_price_extras and pass the root to bind. bind looks up
 * the five children in a fixed order and builds the binding only when all are present. Any missing
 * child ends bind with a NullPointerException naming that child's ID, so a constructed binding
 * always has non-null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemAddPriceExtrasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as an image view rather than a CheckBox, so it has no checked state of its own.
   */
  @NonNull
  public final AppCompatImageView addPriceExtrasCheckbox;

  @NonNull
  public final AppCompatTextView addPriceExtrasName;

  @NonNull
  public final AppCompatImageView amountImageView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final AppCompatEditText extraAmountEditText;

  /**
   * Stores references only; it does no lookups or checks of its own and is reached only through
   * bind.
   */
  private LayoutItemAddPriceExtrasBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addPriceExtrasCheckbox,
      @NonNull AppCompatTextView addPriceExtrasName, @NonNull AppCompatImageView amountImageView,
      @NonNull LinearLayout amountLayout, @NonNull AppCompatEditText extraAmountEditText) {
    this.rootView = rootView;
    this.addPriceExtrasCheckbox = addPriceExtrasCheckbox;
    this.addPriceExtrasName = addPriceExtrasName;
    this.amountImageView = amountImageView;
    this.amountLayout = amountLayout;
    this.extraAmountEditText = extraAmountEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAddPriceExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAddPriceExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters without attaching.
    // Attaching is done next only when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout__item_add_price_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAddPriceExtrasBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the ID of the first child not
    // found.
    int id;
    missingId: {
      // Lookups run in declaration order; for example, if both amountLayout and
      // extraAmountEditText are absent, the checks stop at amountLayout and only that ID is
      // reported.
      id = R.id.addPriceExtras_checkbox;
      AppCompatImageView addPriceExtrasCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (addPriceExtrasCheckbox == null) {
        break missingId;
      }

      id = R.id.addPriceExtras_name;
      AppCompatTextView addPriceExtrasName = ViewBindings.findChildViewById(rootView, id);
      if (addPriceExtrasName == null) {
        break missingId;
      }

      id = R.id.amountImageView;
      AppCompatImageView amountImageView = ViewBindings.findChildViewById(rootView, id);
      if (amountImageView == null) {
        break missingId;
      }

      id = R.id.amountLayout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.extraAmountEditText;
      AppCompatEditText extraAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (extraAmountEditText == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new LayoutItemAddPriceExtrasBinding((LinearLayout) rootView, addPriceExtrasCheckbox,
          addPriceExtrasName, amountImageView, amountLayout, extraAmountEditText);
    }
    // getResourceName converts the int ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
