/*
 * Binds the finish-job title layout: a LinearLayout root with two text views, one for the price
 * and one for its description. inflate turns the layout resource into a view tree and passes it to
 * bind. bind resolves both children by id and constructs the binding only when both are present.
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

public final class LayoutDialogFinishJobTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titlePriceDescTextView;

  @NonNull
  public final AppCompatTextView titlePriceTextView;

  private LayoutDialogFinishJobTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView titlePriceDescTextView,
      @NonNull AppCompatTextView titlePriceTextView) {
    this.rootView = rootView;
    this.titlePriceDescTextView = titlePriceDescTextView;
    this.titlePriceTextView = titlePriceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFinishJobTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFinishJobTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the explicit addView below rather than by the inflater. That
    // call needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.layout__dialog_finish_job_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFinishJobTitleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // titlePriceDescTextView is looked up first. When both views are missing, the exception names
    // it and titlePriceTextView is never searched.
    missingId: {
      id = R.id.titlePriceDescTextView;
      AppCompatTextView titlePriceDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (titlePriceDescTextView == null) {
        break missingId;
      }

      id = R.id.titlePriceTextView;
      AppCompatTextView titlePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (titlePriceTextView == null) {
        break missingId;
      }

      return new LayoutDialogFinishJobTitleBinding((LinearLayout) rootView, titlePriceDescTextView,
          titlePriceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
