/*
 * Binds the settings radio button layout, a LinearLayout root that holds an image view and a text
 * view. The inflate overloads create the root on its own and can optionally add it to a parent.
 * bind then finds both children by id. If either child is missing, bind fails with an error that
 * names that id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewSettingsRadioButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView settingsRadioButtonRadioButton;

  @NonNull
  public final TextView settingsRadioButtonTextView;

  private ViewSettingsRadioButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView settingsRadioButtonRadioButton,
      @NonNull TextView settingsRadioButtonTextView) {
    this.rootView = rootView;
    this.settingsRadioButtonRadioButton = settingsRadioButtonRadioButton;
    this.settingsRadioButtonTextView = settingsRadioButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because the flag below performs the add; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view__settings_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsRadioButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The image id is checked first, so it is the one reported when both children are absent.
      id = R.id.settingsRadioButton_radioButton;
      AppCompatImageView settingsRadioButtonRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsRadioButtonRadioButton == null) {
        break missingId;
      }

      id = R.id.settingsRadioButton_textView;
      TextView settingsRadioButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRadioButtonTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ViewSettingsRadioButtonBinding((LinearLayout) rootView,
          settingsRadioButtonRadioButton, settingsRadioButtonTextView);
    }
    // Example: if the image is found but the text view is not, id holds
    // R.id.settingsRadioButton_textView when the name is resolved for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
