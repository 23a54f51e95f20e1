/*
 * Gives typed access to a layout that is a single AppCompatTextView. Either inflate overload
 * inflates R.layout.layout__dialog_confirm and hands the root to bind. bind casts the root once
 * for both getRoot and messageTextView, so the two refer to one view, and text set through either
 * one appears on the same widget.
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

public final class LayoutDialogConfirmBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView messageTextView;

  private LayoutDialogConfirmBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView messageTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the branch below so it happens only when asked for.
    View root = inflater.inflate(R.layout.layout__dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogConfirmBinding bind(@NonNull View rootView) {
    // Fails at once with the parameter name, before any cast or field access on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView messageTextView = (AppCompatTextView) rootView;

    return new LayoutDialogConfirmBinding((AppCompatTextView) rootView, messageTextView);
  }
}
