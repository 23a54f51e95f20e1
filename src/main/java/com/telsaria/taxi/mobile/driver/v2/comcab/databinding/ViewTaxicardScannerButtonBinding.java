/*
 * Binds a camera icon and a text view that are inflated straight into a caller-supplied parent.
 * There is no detached inflate here: the parent becomes the binding's root, and bind then finds
 * both children beneath it.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class ViewTaxicardScannerButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icCamera;

  @NonNull
  public final AppCompatTextView text;

  private ViewTaxicardScannerButtonBinding(@NonNull View rootView,
      @NonNull AppCompatImageView icCamera, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.icCamera = icCamera;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaxicardScannerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails early with a clear
    // message instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Calling it twice on one parent
    // adds a second copy, and the lookups return the first match in child order.
    inflater.inflate(R.layout.view__taxicard_scanner_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTaxicardScannerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ic_camera;
      AppCompatImageView icCamera = ViewBindings.findChildViewById(rootView, id);
      if (icCamera == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewTaxicardScannerButtonBinding(rootView, icCamera, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
