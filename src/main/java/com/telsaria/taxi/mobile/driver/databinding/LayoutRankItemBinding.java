/*
 * Binds a row layout rooted at a ConstraintLayout with two text views, for a count and a name, and
 * an image view. Either inflate overload builds the tree detached from any parent and adds it only
 * when asked. bind then resolves the three children in a fixed order and builds the binding only
 * if all are present; otherwise it throws with the resource name of the first one missing.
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

public final class LayoutRankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView driversCountTextView;

  @NonNull
  public final AppCompatImageView faceImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  private LayoutRankItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView driversCountTextView, @NonNull AppCompatImageView faceImageView,
      @NonNull AppCompatTextView nameTextView) {
    this.rootView = rootView;
    this.driversCountTextView = driversCountTextView;
    this.faceImageView = faceImageView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, is used only for layout params; with false the call returns
    // the inflated root, which bind must receive because it casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.layout__rank_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // The shared id is set before each lookup so the code after the block knows which view
      // failed; for example, if faceImageView is absent, the break leaves id as
      // R.id.faceImageView.
      id = R.id.driversCountTextView;
      AppCompatTextView driversCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (driversCountTextView == null) {
        break missingId;
      }

      id = R.id.faceImageView;
      AppCompatImageView faceImageView = ViewBindings.findChildViewById(rootView, id);
      if (faceImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-view message.
      return new LayoutRankItemBinding((ConstraintLayout) rootView, driversCountTextView,
          faceImageView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
