/*
 * Binds the layout__dialog_menu_item layout, a ConstraintLayout root holding an image and a title
 * text, to two typed fields. Either inflate overload inflates the layout and hands the root to
 * bind. bind finds the image first and then the title, and throws if either lookup fails;
 * otherwise it returns a binding whose fields are all non-null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dialogMenuItemImage;

  @NonNull
  public final AppCompatTextView dialogMenuItemTitle;

  private LayoutDialogMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dialogMenuItemImage,
      @NonNull AppCompatTextView dialogMenuItemTitle) {
    this.rootView = rootView;
    this.dialogMenuItemImage = dialogMenuItemImage;
    this.dialogMenuItemTitle = dialogMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent. The parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout__dialog_menu_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMenuItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the child view that was not found.
    int id;
    missingId: {
      id = R.id.dialogMenuItem_image;
      AppCompatImageView dialogMenuItemImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMenuItemImage == null) {
        break missingId;
      }

      id = R.id.dialogMenuItem_title;
      AppCompatTextView dialogMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogMenuItemTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutDialogMenuItemBinding((ConstraintLayout) rootView, dialogMenuItemImage,
          dialogMenuItemTitle);
    }
    // If only the title is missing, id still holds the title id, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
