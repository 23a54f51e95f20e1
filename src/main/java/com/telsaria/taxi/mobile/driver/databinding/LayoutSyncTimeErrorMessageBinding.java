/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the holder's
 * root is that parent rather than a view of its own. inflate adds the layout's views to parent,
 * then calls bind on parent. bind looks up five child views by id in order and builds the holder,
 * or throws naming the first missing one. bind can also be called directly on any view that
 * already contains these ids.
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

public final class LayoutSyncTimeErrorMessageBinding implements ViewBinding {
  /**
   * When built through inflate this is the caller's container, not a view made by this layout, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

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

  private LayoutSyncTimeErrorMessageBinding(@NonNull View rootView, @NonNull View bottomBorder,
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

  @NonNull
  public static LayoutSyncTimeErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so a null parent is rejected here with a
    // NullPointerException naming the parameter, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the new views to parent. Its
    // return value is dropped because bind searches parent itself.
    inflater.inflate(R.layout.layout__sync_time_error_message, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSyncTimeErrorMessageBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // id always names the view under test, so on a break it shows which of the five was missing;
    // for example, topLeftBorder if the first three were found.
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

      return new LayoutSyncTimeErrorMessageBinding(rootView, bottomBorder, iconImageView,
          messageTextView, topLeftBorder, topRightBorder);
    }
    // The message carries the id's full resource name as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
