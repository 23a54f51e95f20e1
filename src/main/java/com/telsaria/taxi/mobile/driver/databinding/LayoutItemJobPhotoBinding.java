/*
 * Binds the job-photo item: a root ConstraintLayout holding a FloatingActionButton and an
 * ImageView. inflate builds the view tree and hands it to bind, which looks up each child by id.
 * The binding is constructed only once every lookup succeeds; a missing child instead ends in an
 * exception naming it.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemJobPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton deleteButton;

  @NonNull
  public final ImageView photoImage;

  private LayoutItemJobPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton deleteButton, @NonNull ImageView photoImage) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.photoImage = photoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemJobPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemJobPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is attached only by the addView below when
    // attachToParent is true, and a null parent there throws.
    View root = inflater.inflate(R.layout.layout__item_job_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemJobPhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The labeled block turns each failed lookup into a jump to the shared error path after it,
    // skipping the constructor.
    missingId: {
      id = R.id.deleteButton;
      FloatingActionButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Lookups run in field order. If deleteButton is found but photoImage is not, id is left at
      // R.id.photoImage and the message names that view.
      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      return new LayoutItemJobPhotoBinding((ConstraintLayout) rootView, deleteButton, photoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
