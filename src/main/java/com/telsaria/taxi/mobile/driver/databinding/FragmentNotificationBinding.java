/*
 * Holds typed references to the views of the notification layout, whose root is a
 * CoordinatorLayout. The inflate overloads build the tree from R.layout.fragment__notification and
 * pass it to bind. bind requires all five child views and stops at the first one it cannot find.
 * No field here is optional, so a built binding never holds null views.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView closeIconImageView;

  @NonNull
  public final AppCompatImageView infoIconImageView;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final ConstraintLayout notificationLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private, so every instance comes from bind with all five views already checked.
   */
  private FragmentNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView closeIconImageView, @NonNull AppCompatImageView infoIconImageView,
      @NonNull AppCompatTextView messageTextView, @NonNull ConstraintLayout notificationLayout,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeIconImageView = closeIconImageView;
    this.infoIconImageView = infoIconImageView;
    this.messageTextView = messageTextView;
    this.notificationLayout = notificationLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent exists, so inflate returns the layout root for
    // bind, while the parent can still supply layout params.
    View root = inflater.inflate(R.layout.fragment__notification, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Lookups run in field order, so only the first missing view is reported. If both
    // messageTextView and titleTextView are absent, id ends as R.id.messageTextView because that
    // check runs earlier.
    missingId: {
      id = R.id.closeIconImageView;
      AppCompatImageView closeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImageView == null) {
        break missingId;
      }

      id = R.id.infoIconImageView;
      AppCompatImageView infoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      ConstraintLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentNotificationBinding((CoordinatorLayout) rootView, closeIconImageView,
          infoIconImageView, messageTextView, notificationLayout, titleTextView);
    }
    // Only a break reaches here, turning the recorded ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
