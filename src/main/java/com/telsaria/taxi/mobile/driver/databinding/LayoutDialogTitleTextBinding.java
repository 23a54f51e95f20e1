/*
 * Binds a layout whose root is itself the title AppCompatTextView. inflate loads
 * R.layout.layout__dialog_title_text, adds it to the parent only when asked, and bind casts the
 * root and stores it twice.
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

public final class LayoutDialogTitleTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private LayoutDialogTitleTextBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTitleTextBinding bind(@NonNull View rootView) {
    // bind does no child lookups, so this check is what rejects a null root. Casting null succeeds
    // in Java, and without the check the null would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title view and the root are one object, so titleTextView and getRoot return the same
    // instance. A root of another type throws ClassCastException.
    AppCompatTextView titleTextView = (AppCompatTextView) rootView;

    return new LayoutDialogTitleTextBinding((AppCompatTextView) rootView, titleTextView);
  }
}
