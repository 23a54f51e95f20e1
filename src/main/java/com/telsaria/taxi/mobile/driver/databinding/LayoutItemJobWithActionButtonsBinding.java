/*
 * Binds the job list row that carries action and details buttons: a root ConstraintLayout, the
 * JobListItemView, and two button groups, each made of a layout, an icon and a label. It also
 * binds a divider and the RelativeLayout that holds the buttons. inflate creates the tree and
 * calls bind, which resolves the nine children by id in a fixed order and builds the binding only
 * when all of them are present. Callers reach the views through the public final fields, which
 * never change after construction.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.JobListItemView;

public final class LayoutItemJobWithActionButtonsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionButtonImageView;

  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final AppCompatTextView actionButtonTextView;

  /**
   * Declared as plain View, so any view class under this id is accepted for the divider.
   */
  @NonNull
  public final View buttonsDivider;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final AppCompatImageView detailsButtonImageView;

  @NonNull
  public final ConstraintLayout detailsButtonLayout;

  @NonNull
  public final AppCompatTextView detailsButtonTextView;

  @NonNull
  public final JobListItemView jobListItemView;

  /**
   * Only bind calls this constructor, after every view has been found, so none of the fields is
   * ever null.
   */
  private LayoutItemJobWithActionButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionButtonImageView,
      @NonNull ConstraintLayout actionButtonLayout,
      @NonNull AppCompatTextView actionButtonTextView, @NonNull View buttonsDivider,
      @NonNull RelativeLayout buttonsLayout, @NonNull AppCompatImageView detailsButtonImageView,
      @NonNull ConstraintLayout detailsButtonLayout,
      @NonNull AppCompatTextView detailsButtonTextView, @NonNull JobListItemView jobListItemView) {
    this.rootView = rootView;
    this.actionButtonImageView = actionButtonImageView;
    this.actionButtonLayout = actionButtonLayout;
    this.actionButtonTextView = actionButtonTextView;
    this.buttonsDivider = buttonsDivider;
    this.buttonsLayout = buttonsLayout;
    this.detailsButtonImageView = detailsButtonImageView;
    this.detailsButtonLayout = detailsButtonLayout;
    this.detailsButtonTextView = detailsButtonTextView;
    this.jobListItemView = jobListItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemJobWithActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemJobWithActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params for the root.
    // The addView below does the attaching, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout__item_job_with_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemJobWithActionButtonsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each failed lookup breaks out of this block to the shared error path; falling through to the
    // return is the only way to get an instance.
    missingId: {
      // Lookup order decides which id is reported. If both actionButtonImageView and
      // jobListItemView are missing, the check for actionButtonImageView fails first and the
      // message names it, so the later lookups are never reached.
      id = R.id.actionButtonImageView;
      AppCompatImageView actionButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonImageView == null) {
        break missingId;
      }

      id = R.id.actionButtonLayout;
      ConstraintLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.actionButtonTextView;
      AppCompatTextView actionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTextView == null) {
        break missingId;
      }

      id = R.id.buttonsDivider;
      View buttonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.detailsButtonImageView;
      AppCompatImageView detailsButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (detailsButtonImageView == null) {
        break missingId;
      }

      id = R.id.detailsButtonLayout;
      ConstraintLayout detailsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsButtonLayout == null) {
        break missingId;
      }

      id = R.id.detailsButtonTextView;
      AppCompatTextView detailsButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsButtonTextView == null) {
        break missingId;
      }

      id = R.id.jobListItemView;
      JobListItemView jobListItemView = ViewBindings.findChildViewById(rootView, id);
      if (jobListItemView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LayoutItemJobWithActionButtonsBinding((ConstraintLayout) rootView,
          actionButtonImageView, actionButtonLayout, actionButtonTextView, buttonsDivider,
          buttonsLayout, detailsButtonImageView, detailsButtonLayout, detailsButtonTextView,
          jobListItemView);
    }
    // Turns the last assigned id into its resource name for the message. The exception type is
    // NullPointerException, so callers see a missing view as a null failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
