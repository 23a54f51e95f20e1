/*
 * Binds one maximum run-in distance list item layout, whose only view is its root text view.
 * Inflate builds it and bind casts the root, storing it both as the root and as the title field.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutMaxRunInDistanceItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * The same object as rootView, since the item's root is this text view.
   */
  @NonNull
  public final AppCompatTextView dialogListItemTitle;

  private LayoutMaxRunInDistanceItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView dialogListItemTitle) {
    this.rootView = rootView;
    this.dialogListItemTitle = dialogListItemTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMaxRunInDistanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMaxRunInDistanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the text view itself, which bind expects.
    View root = inflater.inflate(R.layout.layout__max_run_in_distance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMaxRunInDistanceItemBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming the parameter, since no child lookup
    // exists to fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatTextView.
    AppCompatTextView dialogListItemTitle = (AppCompatTextView) rootView;

    return new LayoutMaxRunInDistanceItemBinding((AppCompatTextView) rootView,
        dialogListItemTitle);
  }
}
