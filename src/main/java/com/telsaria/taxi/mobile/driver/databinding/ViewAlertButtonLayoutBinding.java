/*
 * Binds the alert button layout, whose single image view is inflated straight into a
 * caller-supplied parent. inflate rejects a null parent, attaches the layout's views to it and
 * calls bind on that parent. So the binding's root is the caller's container, and bind throws
 * naming the id if the image view cannot be found.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewAlertButtonLayoutBinding implements ViewBinding {
  /**
   * The caller's container when built through inflate, returned as is by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView alertButtonLayoutButtonImageView;

  private ViewAlertButtonLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView alertButtonLayoutButtonImageView) {
    this.rootView = rootView;
    this.alertButtonLayoutButtonImageView = alertButtonLayoutButtonImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException naming the parameter, since @NonNull is
    // not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The non-null parent makes the inflater attach the views, so the return value is dropped and
    // bind searches parent.
    inflater.inflate(R.layout.view__alert_button_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAlertButtonLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // With a single lookup, reaching the code after this block always means
    // alertButtonLayout_buttonImageView was not found.
    missingId: {
      id = R.id.alertButtonLayout_buttonImageView;
      AppCompatImageView alertButtonLayoutButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonLayoutButtonImageView == null) {
        break missingId;
      }

      return new ViewAlertButtonLayoutBinding(rootView, alertButtonLayoutButtonImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
