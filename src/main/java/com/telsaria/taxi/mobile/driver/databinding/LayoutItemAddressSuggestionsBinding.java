/*
 * Binds the address suggestion list item layout, a LinearLayout root with two text views for a
 * caption and a note. inflate loads R.layout.layout__item_address_suggestions and hands the root
 * to bind, which looks up captionTextView and then noteTextView. Both must be present. The first
 * one missing stops bind with a NullPointerException carrying its resource name; otherwise the
 * binding is built with both fields set.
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

public final class LayoutItemAddressSuggestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView captionTextView;

  @NonNull
  public final AppCompatTextView noteTextView;

  private LayoutItemAddressSuggestionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView captionTextView, @NonNull AppCompatTextView noteTextView) {
    this.rootView = rootView;
    this.captionTextView = captionTextView;
    this.noteTextView = noteTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached item; the caller places getRoot() where it is needed.
   */
  @NonNull
  public static LayoutItemAddressSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAddressSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches root itself. parent is only used for layout parameters, and the
    // explicit addView below runs when attachToParent is true.
    View root = inflater.inflate(R.layout.layout__item_address_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAddressSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means one of the two lookups returned null, and id still holds that
    // lookup's ID.
    missingId: {
      id = R.id.captionTextView;
      AppCompatTextView captionTextView = ViewBindings.findChildViewById(rootView, id);
      if (captionTextView == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      AppCompatTextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new LayoutItemAddressSuggestionsBinding((LinearLayout) rootView, captionTextView,
          noteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
