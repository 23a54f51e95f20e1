/*
 * Gives typed access to a login error message layout made of an icon, a message text and three
 * border views, which callers reach through final fields. inflate places the layout's content
 * directly into a required parent and binds that parent. bind checks five children by ID in a
 * fixed order and throws on the first that is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutLoginErrorMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The three border fields are typed as plain View, so a view of any class with the matching ID
   * satisfies the lookup.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final View topLeftBorder;

  @NonNull
  public final View topRightBorder;

  private LayoutLoginErrorMessageBinding(@NonNull View rootView, @NonNull View bottomBorder,
      @NonNull AppCompatImageView iconImageView, @NonNull AppCompatTextView messageTextView,
      @NonNull View topLeftBorder, @NonNull View topRightBorder) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.iconImageView = iconImageView;
    this.messageTextView = messageTextView;
    this.topLeftBorder = topLeftBorder;
    this.topRightBorder = topRightBorder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout content goes straight into parent, so getRoot later returns parent itself, not a
   * separate inflated view.
   */
  @NonNull
  public static LayoutLoginErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.layout__login_error_message, parent);

    return bind(parent);
  }

  @NonNull
  public static LayoutLoginErrorMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break exits with the ID that was not found. For
    // example, if bottomBorder and iconImageView exist but messageTextView does not, the exception
    // names messageTextView.
    missingId: {
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.topLeftBorder;
      View topLeftBorder = ViewBindings.findChildViewById(rootView, id);
      if (topLeftBorder == null) {
        break missingId;
      }

      id = R.id.topRightBorder;
      View topRightBorder = ViewBindings.findChildViewById(rootView, id);
      if (topRightBorder == null) {
        break missingId;
      }

      return new LayoutLoginErrorMessageBinding(rootView, bottomBorder, iconImageView, messageTextView,
          topLeftBorder, topRightBorder);
    }
    // Only the first absent view is reported, and the message carries that ID's resource name
    // instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
