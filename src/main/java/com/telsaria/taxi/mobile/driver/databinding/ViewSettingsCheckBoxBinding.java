/*
 * Binds the settings checkbox layout's image view and text view to typed fields. inflate adds the
 * layout's views into the caller's parent and binds that parent, so getRoot returns the parent
 * itself. bind needs both children to be present. If either is not found, it throws an exception
 * that names the first missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewSettingsCheckBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView systemSettingsCheckBoxCheckBoxImageView;

  @NonNull
  public final TextView systemSettingsCheckBoxTextView;

  private ViewSettingsCheckBoxBinding(@NonNull View rootView,
      @NonNull AppCompatImageView systemSettingsCheckBoxCheckBoxImageView,
      @NonNull TextView systemSettingsCheckBoxTextView) {
    this.rootView = rootView;
    this.systemSettingsCheckBoxCheckBoxImageView = systemSettingsCheckBoxCheckBoxImageView;
    this.systemSettingsCheckBoxTextView = systemSettingsCheckBoxTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added into it, and it is then the root
    // that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the views to parent; its return value is ignored because
    // parent is what gets bound.
    inflater.inflate(R.layout.view__settings_check_box, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSettingsCheckBoxBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The image is looked up first, so if both children are missing, the error names the image
      // id.
      id = R.id.systemSettingsCheckBox_checkBoxImageView;
      AppCompatImageView systemSettingsCheckBoxCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingsCheckBoxCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.systemSettingsCheckBox_textView;
      TextView systemSettingsCheckBoxTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingsCheckBoxTextView == null) {
        break missingId;
      }

      // Both lookups succeeded at this point, so neither public field can be null.
      return new ViewSettingsCheckBoxBinding(rootView, systemSettingsCheckBoxCheckBoxImageView,
          systemSettingsCheckBoxTextView);
    }
    // Example: if only the text view is absent, id is R.id.systemSettingsCheckBox_textView and its
    // resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
