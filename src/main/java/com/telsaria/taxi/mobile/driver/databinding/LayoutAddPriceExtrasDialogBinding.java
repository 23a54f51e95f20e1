/*
 * Binds the layout__add_price_extras_dialog layout, whose root is itself a RecyclerView, so no
 * child lookups are needed. Both inflate overloads lead to bind, which only checks for null and
 * casts.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutAddPriceExtrasDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView extraTemplateRecycler;

  private LayoutAddPriceExtrasDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView extraTemplateRecycler) {
    this.rootView = rootView;
    this.extraTemplateRecycler = extraTemplateRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddPriceExtrasDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddPriceExtrasDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__add_price_extras_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddPriceExtrasDialogBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this explicit check is what turns a null root into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as extraTemplateRecycler, so both fields refer to the same object; a root
    // that is not a RecyclerView throws ClassCastException here.
    RecyclerView extraTemplateRecycler = (RecyclerView) rootView;

    return new LayoutAddPriceExtrasDialogBinding((RecyclerView) rootView, extraTemplateRecycler);
  }
}
