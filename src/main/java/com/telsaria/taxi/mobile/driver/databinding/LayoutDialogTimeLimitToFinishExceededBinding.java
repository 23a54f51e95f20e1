/*
 * Wraps a layout whose entire content is a single AppCompatTextView acting as the root, so the
 * binding carries no child fields. inflate creates the view, and bind only null-checks and casts
 * it, performing no id lookups.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogTimeLimitToFinishExceededBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private LayoutDialogTimeLimitToFinishExceededBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_time_limit_to_finish_exceeded, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBinding bind(@NonNull View rootView) {
    // Although the parameter is annotated non-null, this check turns a null argument into a
    // NullPointerException with the message rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new LayoutDialogTimeLimitToFinishExceededBinding((AppCompatTextView) rootView);
  }
}
