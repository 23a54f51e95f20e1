/*
 * Builds and holds typed references to the chat rooms screen from R.layout.fragment__chat_rooms,
 * whose bound children here are only error-notification views: a background, a Group, an image, a
 * message TextView and a retry image. inflate creates the view tree and always ends in bind. bind
 * resolves the five children by id in field order and passes them to the private constructor. If a
 * child is missing, bind throws a NullPointerException naming that id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

/**
 * All fields are final and set once in the constructor, so a binding always reflects the tree it
 * was built from.
 */
public final class FragmentChatRoomsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View errorNotificationBg;

  /**
   * Changing this Group's visibility changes that of every view it references in the layout at
   * once.
   */
  @NonNull
  public final Group errorNotificationGroup;

  @NonNull
  public final AppCompatImageView errorNotificationImageView;

  /**
   * Declared as a plain TextView, not an AppCompat class; if the view with this id in the layout
   * is not a TextView, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView errorNotificationMessageTextView;

  @NonNull
  public final AppCompatImageView errorNotificationRetryButton;

  /**
   * Only bind reaches this, and only with five non-null children.
   */
  private FragmentChatRoomsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View errorNotificationBg, @NonNull Group errorNotificationGroup,
      @NonNull AppCompatImageView errorNotificationImageView,
      @NonNull TextView errorNotificationMessageTextView,
      @NonNull AppCompatImageView errorNotificationRetryButton) {
    this.rootView = rootView;
    this.errorNotificationBg = errorNotificationBg;
    this.errorNotificationGroup = errorNotificationGroup;
    this.errorNotificationImageView = errorNotificationImageView;
    this.errorNotificationMessageTextView = errorNotificationMessageTextView;
    this.errorNotificationRetryButton = errorNotificationRetryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so the root's
    // layout_ attributes get no parent to be read against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the inflated root, not parent; the addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.fragment__chat_rooms, parent, false);
    // A true flag needs a non-null parent; with null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a tree already inflated elsewhere; rootView must be a ConstraintLayout holding all five
   * ids, or construction fails.
   */
  @NonNull
  public static FragmentChatRoomsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block carries the failing id to the throw; reaching the end of the
    // block means every lookup succeeded.
    missingId: {
      id = R.id.errorNotificationBg;
      View errorNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationBg == null) {
        break missingId;
      }

      id = R.id.errorNotificationGroup;
      Group errorNotificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationGroup == null) {
        break missingId;
      }

      id = R.id.errorNotificationImageView;
      AppCompatImageView errorNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationImageView == null) {
        break missingId;
      }

      id = R.id.errorNotificationMessageTextView;
      TextView errorNotificationMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationMessageTextView == null) {
        break missingId;
      }

      id = R.id.errorNotificationRetryButton;
      AppCompatImageView errorNotificationRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationRetryButton == null) {
        break missingId;
      }

      // The root is cast last, after the children are checked, so a wrong root type shows up as
      // ClassCastException only when no child is missing.
      return new FragmentChatRoomsBinding((ConstraintLayout) rootView, errorNotificationBg,
          errorNotificationGroup, errorNotificationImageView, errorNotificationMessageTextView,
          errorNotificationRetryButton);
    }
    // The thrown message names the resource, for example ending in errorNotificationGroup when
    // that Group was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
