/*
 * Binds the meeting-board layout, two images and a name text, to typed fields. inflate produces
 * the view tree and passes its root to bind, which finds each child by id in a fixed order. If any
 * child is absent, a NullPointerException naming that id is thrown, so a built holder always has
 * all three views. The root must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentMeetingBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  private FragmentMeetingBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backImageView, @NonNull AppCompatImageView logoImageView,
      @NonNull AppCompatTextView nameTextView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.logoImageView = logoImageView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root detached; attaching, when requested, happens on the next line and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment__meeting_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingBoardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups go backImageView, logoImageView, nameTextView. If logoImageView is missing, id
    // remains R.id.logoImageView, nameTextView is never searched, and the message names
    // logoImageView.
    missingId: {
      id = R.id.backImageView;
      AppCompatImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      // Both image fields share one type, so swapping their ids in the layout would still bind,
      // only to the wrong views.
      AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root is cast after every child has been found, and it throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentMeetingBoardBinding((ConstraintLayout) rootView, backImageView,
          logoImageView, nameTextView);
    }
    // The resource name gives the missing view's id/entry form in the exception message rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
