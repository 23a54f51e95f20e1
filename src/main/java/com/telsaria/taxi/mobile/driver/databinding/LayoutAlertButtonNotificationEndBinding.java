/*
 * Holds typed references to the six children of the layout__alert_button_notification_end layout
 * under a LinearLayout root. Callers use either inflate overload or pass an existing tree to bind.
 * Each path reaches bind, which resolves the six ids in order and constructs the instance only
 * when every one is present. The fields and ids match those of
 * LayoutAlertButtonNotificationStartBinding exactly, so the two classes differ only in the layout
 * resource they inflate.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutAlertButtonNotificationEndBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView gpsNotificationLayoutBgImageView;

  @NonNull
  public final LinearLayout gpsNotificationLayoutBgLayout;

  @NonNull
  public final AppCompatButton gpsNotificationLayoutButton;

  @NonNull
  public final LinearLayout gpsNotificationLayoutContentLayout;

  @NonNull
  public final AppCompatTextView gpsNotificationLayoutMessageTextView;

  @NonNull
  public final AppCompatTextView gpsNotificationLayoutTitleTextView;

  /**
   * Only bind calls this, after checking all six lookups, so no argument reaches it as null.
   */
  private LayoutAlertButtonNotificationEndBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView gpsNotificationLayoutBgImageView,
      @NonNull LinearLayout gpsNotificationLayoutBgLayout,
      @NonNull AppCompatButton gpsNotificationLayoutButton,
      @NonNull LinearLayout gpsNotificationLayoutContentLayout,
      @NonNull AppCompatTextView gpsNotificationLayoutMessageTextView,
      @NonNull AppCompatTextView gpsNotificationLayoutTitleTextView) {
    this.rootView = rootView;
    this.gpsNotificationLayoutBgImageView = gpsNotificationLayoutBgImageView;
    this.gpsNotificationLayoutBgLayout = gpsNotificationLayoutBgLayout;
    this.gpsNotificationLayoutButton = gpsNotificationLayoutButton;
    this.gpsNotificationLayoutContentLayout = gpsNotificationLayoutContentLayout;
    this.gpsNotificationLayoutMessageTextView = gpsNotificationLayoutMessageTextView;
    this.gpsNotificationLayoutTitleTextView = gpsNotificationLayoutTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertButtonNotificationEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertButtonNotificationEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true the root is added by hand
    // on the next line, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout__alert_button_notification_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing child throws with the root already sitting in
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutAlertButtonNotificationEndBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Any null lookup breaks to the code after this block, skipping the constructor; id then still
    // holds the id that was just looked up.
    missingId: {
      id = R.id.gpsNotificationLayout_bgImageView;
      AppCompatImageView gpsNotificationLayoutBgImageView = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutBgImageView == null) {
        break missingId;
      }

      id = R.id.gpsNotificationLayout_bgLayout;
      LinearLayout gpsNotificationLayoutBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutBgLayout == null) {
        break missingId;
      }

      id = R.id.gpsNotificationLayout_button;
      AppCompatButton gpsNotificationLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutButton == null) {
        break missingId;
      }

      id = R.id.gpsNotificationLayout_contentLayout;
      LinearLayout gpsNotificationLayoutContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutContentLayout == null) {
        break missingId;
      }

      id = R.id.gpsNotificationLayout_messageTextView;
      AppCompatTextView gpsNotificationLayoutMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutMessageTextView == null) {
        break missingId;
      }

      id = R.id.gpsNotificationLayout_titleTextView;
      AppCompatTextView gpsNotificationLayoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gpsNotificationLayoutTitleTextView == null) {
        break missingId;
      }

      // Only reached once all six views have been found; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new LayoutAlertButtonNotificationEndBinding((LinearLayout) rootView,
          gpsNotificationLayoutBgImageView, gpsNotificationLayoutBgLayout,
          gpsNotificationLayoutButton, gpsNotificationLayoutContentLayout,
          gpsNotificationLayoutMessageTextView, gpsNotificationLayoutTitleTextView);
    }
    // Example: if the background image and background layout are found but the button is not, id
    // is R.id.gpsNotificationLayout_button, and the message ends with
    // id/gpsNotificationLayout_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
