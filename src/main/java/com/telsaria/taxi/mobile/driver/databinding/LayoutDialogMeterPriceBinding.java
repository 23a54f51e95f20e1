/*
 * Binds layout__dialog_meter_price, a LinearLayout root with one AppCompatEditText for an amount.
 * inflate creates the layout and calls bind, which looks up the edit text by id and throws if it
 * is absent. The root is exposed twice, through getRoot and as rootLayout, and both refer to one
 * object.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogMeterPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText amountEditText;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private LayoutDialogMeterPriceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText amountEditText, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.amountEditText = amountEditText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMeterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMeterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root instead of the parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.layout__dialog_meter_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMeterPriceBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the child view that was not found.
    int id;
    missingId: {
      id = R.id.amountEditText;
      AppCompatEditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      // No lookup is needed for rootLayout because it is the root itself. The cast throws
      // ClassCastException for a root of another type.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new LayoutDialogMeterPriceBinding((LinearLayout) rootView, amountEditText, rootLayout);
    }
    // Only amountEditText can be missing, so the message always names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
