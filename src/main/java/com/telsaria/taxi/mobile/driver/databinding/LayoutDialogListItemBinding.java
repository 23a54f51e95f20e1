/*
 * Binds a list-item layout that is a single AppCompatTextView, used as both the root and the
 * dialogListItemTitle field. inflate creates it from the layout resource, and bind checks it for
 * null and casts it, with no child id lookups.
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

public final class LayoutDialogListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView dialogListItemTitle;

  private LayoutDialogListItemBinding(@NonNull AppCompatTextView rootView,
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
  public static LayoutDialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below attaches the view and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout__dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogListItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView" before the cast, since no lookup would
    // report it otherwise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView appCompatTextView = (AppCompatTextView) rootView;

    return new LayoutDialogListItemBinding((AppCompatTextView) rootView, appCompatTextView);
  }
}
