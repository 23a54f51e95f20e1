/*
 * Holds typed references to the update alert dialog layout: a LinearLayout root with a title, a
 * description and a ButtonsConfirmView. Either inflate overload creates the layout detached and,
 * if asked, adds it to a parent, then passes its root to bind. bind looks up the three views by id
 * and builds the holder, or throws a NullPointerException naming the first id not found.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;

public final class LayoutUpdateAlertDialogBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so binding any other view type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsConfirmView buttonsConfirm;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private LayoutUpdateAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsConfirmView buttonsConfirm, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.buttonsConfirm = buttonsConfirm;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off during inflation so root is the layout's own top view. parent, if
    // given, lets the inflater create matching layout params for it.
    View root = inflater.inflate(R.layout.layout__update_alert_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateAlertDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // buttonsConfirm is checked first, then the description, then the title, so with several views
    // missing the message names the earliest in that order.
    missingId: {
      id = R.id.buttonsConfirm;
      ButtonsConfirmView buttonsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonsConfirm == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new LayoutUpdateAlertDialogBinding((LinearLayout) rootView, buttonsConfirm,
          descriptionTextView, titleTextView);
    }
    // Reached only through a break, with id still set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
