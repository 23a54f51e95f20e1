/*
 * Gives typed access to the LinearLayout root of the layout__comcab_dialog_meter_price layout and
 * its single required child, messageLayout. inflate builds the tree, optionally attaches it, and
 * calls bind, which throws if messageLayout is absent.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutComcabDialogMeterPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageLayout;

  /**
   * Private, so instances come only from bind or inflate.
   */
  private LayoutComcabDialogMeterPriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageLayout) {
    this.rootView = rootView;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComcabDialogMeterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComcabDialogMeterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__comcab_dialog_meter_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComcabDialogMeterPriceBinding bind(@NonNull View rootView) {
    // With only one required view, a direct check replaces the labeled block the other bindings
    // use.
    LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, R.id.messageLayout);
    if (messageLayout == null) {
      // The exception message carries the full resource name of messageLayout, which identifies
      // the missing view when it is read.
      String missingId = rootView.getResources().getResourceName(R.id.messageLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new LayoutComcabDialogMeterPriceBinding((LinearLayout) rootView, messageLayout);
  }
}
