/*
 * Wraps the layout__dialog_message layout, whose root is itself the AppCompatTextView exposed as
 * descriptionTextView, so no child lookups are made. inflate creates the view and delegates to
 * bind, which only checks it for null and casts it.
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

public final class LayoutDialogMessageBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  private LayoutDialogMessageBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView descriptionTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the text view itself, not the parent; addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.layout__dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMessageBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and descriptionTextView are the same object, so getRoot and the field return one view.
    // A root of another type throws ClassCastException here.
    AppCompatTextView descriptionTextView = (AppCompatTextView) rootView;

    return new LayoutDialogMessageBinding((AppCompatTextView) rootView, descriptionTextView);
  }
}
