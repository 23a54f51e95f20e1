/*
 * Wraps a layout consisting solely of an AppCompatTextView, exposing it both as the root and as
 * baseDialogTitleView. bind performs no id lookup: it null-checks the inflated view and casts it
 * once for each reference.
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

public final class LayoutDialogTitleRemoveConfirmBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final AppCompatTextView baseDialogTitleView;

  private LayoutDialogTitleRemoveConfirmBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView baseDialogTitleView) {
    this.rootView = rootView;
    this.baseDialogTitleView = baseDialogTitleView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTitleRemoveConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTitleRemoveConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, when requested, happens after inflation, so the returned view is the text view
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.layout__dialog_title_remove_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTitleRemoveConfirmBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of a different view type fails here with ClassCastException rather than with the
    // missing-view message used by the lookup-based bind methods.
    return new LayoutDialogTitleRemoveConfirmBinding((AppCompatTextView) rootView,
        (AppCompatTextView) rootView);
  }
}
