/*
 * Binds the finish-job dialog layout: a LinearLayout root with three LinearLayout buttons (finish
 * status, job details and payment) and two text views for finish status and payment. inflate
 * builds the tree from the layout resource and hands it to bind. bind must find all five ids
 * before it constructs the binding.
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

public final class LayoutDialogFinishJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout finishStatusButton;

  @NonNull
  public final AppCompatTextView finishStatusButtonTextView;

  @NonNull
  public final LinearLayout jobDetailsButton;

  @NonNull
  public final LinearLayout paymentButton;

  @NonNull
  public final AppCompatTextView paymentButtonTextView;

  private LayoutDialogFinishJobBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout finishStatusButton,
      @NonNull AppCompatTextView finishStatusButtonTextView,
      @NonNull LinearLayout jobDetailsButton, @NonNull LinearLayout paymentButton,
      @NonNull AppCompatTextView paymentButtonTextView) {
    this.rootView = rootView;
    this.finishStatusButton = finishStatusButton;
    this.finishStatusButtonTextView = finishStatusButtonTextView;
    this.jobDetailsButton = jobDetailsButton;
    this.paymentButton = paymentButton;
    this.paymentButtonTextView = paymentButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFinishJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFinishJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching is done separately
    // below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout__dialog_finish_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFinishJobBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id left on that view. If finishStatusButton resolves but
    // finishStatusButtonTextView does not, the job-details and payment views are never searched,
    // and the error names finishStatusButtonTextView.
    missingId: {
      id = R.id.finishStatusButton;
      LinearLayout finishStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (finishStatusButton == null) {
        break missingId;
      }

      id = R.id.finishStatusButtonTextView;
      AppCompatTextView finishStatusButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (finishStatusButtonTextView == null) {
        break missingId;
      }

      id = R.id.jobDetailsButton;
      LinearLayout jobDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsButton == null) {
        break missingId;
      }

      id = R.id.paymentButton;
      LinearLayout paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.paymentButtonTextView;
      AppCompatTextView paymentButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentButtonTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast to LinearLayout throws
      // a ClassCastException if the layout root is another type.
      return new LayoutDialogFinishJobBinding((LinearLayout) rootView, finishStatusButton,
          finishStatusButtonTextView, jobDetailsButton, paymentButton, paymentButtonTextView);
    }
    // The exception message carries the resource name of the first missing view, resolved through
    // rootView's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
