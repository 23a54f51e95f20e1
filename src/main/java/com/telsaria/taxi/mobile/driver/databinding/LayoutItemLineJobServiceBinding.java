/*
 * Binds the line-job service item: a ConstraintLayout root containing a Guideline, an icon, three
 * counters and a service label. inflate builds the tree from the layout resource and passes it to
 * bind. bind resolves the six children by id and fails with an exception naming the first one it
 * cannot find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemLineJobServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that positions constraints and is not drawn, yet it
   * is still a required child here; a layout without it cannot be bound.
   */
  @NonNull
  public final Guideline lineJobServiceItemGuideline;

  @NonNull
  public final AppCompatImageView lineJobServiceItemImageView;

  /**
   * The three counters are typed AppCompatTextView, while the service label is a plain TextView. A
   * view of another class under one of these ids fails at its assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView lineJobServiceItemLargeBagNumberView;

  @NonNull
  public final AppCompatTextView lineJobServiceItemPassengerNumberView;

  @NonNull
  public final AppCompatTextView lineJobServiceItemRegularBagNumberView;

  @NonNull
  public final TextView lineJobServiceItemServiceTextView;

  private LayoutItemLineJobServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline lineJobServiceItemGuideline,
      @NonNull AppCompatImageView lineJobServiceItemImageView,
      @NonNull AppCompatTextView lineJobServiceItemLargeBagNumberView,
      @NonNull AppCompatTextView lineJobServiceItemPassengerNumberView,
      @NonNull AppCompatTextView lineJobServiceItemRegularBagNumberView,
      @NonNull TextView lineJobServiceItemServiceTextView) {
    this.rootView = rootView;
    this.lineJobServiceItemGuideline = lineJobServiceItemGuideline;
    this.lineJobServiceItemImageView = lineJobServiceItemImageView;
    this.lineJobServiceItemLargeBagNumberView = lineJobServiceItemLargeBagNumberView;
    this.lineJobServiceItemPassengerNumberView = lineJobServiceItemPassengerNumberView;
    this.lineJobServiceItemRegularBagNumberView = lineJobServiceItemRegularBagNumberView;
    this.lineJobServiceItemServiceTextView = lineJobServiceItemServiceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLineJobServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLineJobServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params only. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout__item_line_job_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLineJobServiceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Any lookup that returns null breaks to the error path below, so the constructor is reached
    // only with all six views.
    missingId: {
      // Resource ids use underscores, such as lineJobServiceItem_guideline, while the fields drop
      // them and capitalise the next letter, giving lineJobServiceItemGuideline.
      id = R.id.lineJobServiceItem_guideline;
      Guideline lineJobServiceItemGuideline = ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemGuideline == null) {
        break missingId;
      }

      id = R.id.lineJobServiceItem_imageView;
      AppCompatImageView lineJobServiceItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemImageView == null) {
        break missingId;
      }

      id = R.id.lineJobServiceItem_largeBagNumberView;
      AppCompatTextView lineJobServiceItemLargeBagNumberView =
          ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemLargeBagNumberView == null) {
        break missingId;
      }

      id = R.id.lineJobServiceItem_passengerNumberView;
      AppCompatTextView lineJobServiceItemPassengerNumberView =
          ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemPassengerNumberView == null) {
        break missingId;
      }

      id = R.id.lineJobServiceItem_regularBagNumberView;
      AppCompatTextView lineJobServiceItemRegularBagNumberView =
          ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemRegularBagNumberView == null) {
        break missingId;
      }

      // Checked last, so if the service label and an earlier counter are both missing, the message
      // names the counter.
      id = R.id.lineJobServiceItem_serviceTextView;
      TextView lineJobServiceItemServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (lineJobServiceItemServiceTextView == null) {
        break missingId;
      }

      return new LayoutItemLineJobServiceBinding((ConstraintLayout) rootView,
          lineJobServiceItemGuideline, lineJobServiceItemImageView,
          lineJobServiceItemLargeBagNumberView, lineJobServiceItemPassengerNumberView,
          lineJobServiceItemRegularBagNumberView, lineJobServiceItemServiceTextView);
    }
    // id still holds the view that failed. For example, it is
    // R.id.lineJobServiceItem_passengerNumberView if that lookup returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
