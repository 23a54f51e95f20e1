/*
 * Binds the remove-stop dialog title layout. inflate loads
 * R.layout.layout__dialog_title_remove_stop, adds it to a parent only when asked, and hands the
 * root to bind. bind finds the address text view and the StopLabelView by id and wraps them with
 * the ConstraintLayout root. Callers reach the views through the public fields and getRoot, and a
 * layout lacking either child makes bind throw NullPointerException.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopLabelView;

public final class LayoutDialogTitleRemoveStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView stopAddressTextView;

  @NonNull
  public final StopLabelView stopTypeImageView;

  private LayoutDialogTitleRemoveStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView stopAddressTextView, @NonNull StopLabelView stopTypeImageView) {
    this.rootView = rootView;
    this.stopAddressTextView = stopAddressTextView;
    this.stopTypeImageView = stopTypeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTitleRemoveStopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params, and the caller must add
    // it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTitleRemoveStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so a given parent only supplies layout params and the addView below is
    // the one step that attaches the root.
    View root = inflater.inflate(R.layout.layout__dialog_title_remove_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTitleRemoveStopBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the id that failed. With
      // the address view present and the StopLabelView absent, the message names
      // R.id.stopTypeImageView.
      id = R.id.stopAddressTextView;
      AppCompatTextView stopAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopAddressTextView == null) {
        break missingId;
      }

      id = R.id.stopTypeImageView;
      StopLabelView stopTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopTypeImageView == null) {
        break missingId;
      }

      return new LayoutDialogTitleRemoveStopBinding((ConstraintLayout) rootView, stopAddressTextView,
          stopTypeImageView);
    }
    // getResourceName turns the failed id into its package-qualified entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
