/*
 * Holds typed references to the views of the history-details bottom sheet header layout. The
 * inflate methods load R.layout.layout__history_details_bottom_sheet_header and pass the result to
 * bind. bind finds each required child by ID in a fixed order and builds the object through the
 * private constructor. A binding can only be created through bind, so every public field is
 * non-null once construction succeeds, and a missing child makes bind throw instead. getRoot
 * returns the top-level ConstraintLayout for the caller to attach or show.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsServiceLuggageInfoView;

public final class LayoutHistoryDetailsBottomSheetHeaderBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; the same object is also exposed as header.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView asDirectedActualTimeTextView;

  @NonNull
  public final ConstraintLayout asDirectedLayout;

  @NonNull
  public final AppCompatTextView asDirectedTitle;

  @NonNull
  public final AppCompatImageView dateImageView;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final AppCompatTextView dateTextView;

  /**
   * Refers to the root view itself rather than to a child, so it can never be the cause of a
   * missing-ID failure in bind.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final AppCompatTextView priceTextView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View pullImageView;

  @NonNull
  public final JobDetailsServiceLuggageInfoView serviceLuggageInfoView;

  @NonNull
  public final AppCompatTextView waitAndReturnLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what lets all fields
   * be non-null.
   */
  private LayoutHistoryDetailsBottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView asDirectedActualTimeTextView,
      @NonNull ConstraintLayout asDirectedLayout, @NonNull AppCompatTextView asDirectedTitle,
      @NonNull AppCompatImageView dateImageView, @NonNull LinearLayout dateLayout,
      @NonNull AppCompatTextView dateTextView, @NonNull ConstraintLayout header,
      @NonNull LinearLayout priceLayout, @NonNull AppCompatTextView priceTextView,
      @NonNull View pullImageView,
      @NonNull JobDetailsServiceLuggageInfoView serviceLuggageInfoView,
      @NonNull AppCompatTextView waitAndReturnLayout) {
    this.rootView = rootView;
    this.asDirectedActualTimeTextView = asDirectedActualTimeTextView;
    this.asDirectedLayout = asDirectedLayout;
    this.asDirectedTitle = asDirectedTitle;
    this.dateImageView = dateImageView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.header = header;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
    this.pullImageView = pullImageView;
    this.serviceLuggageInfoView = serviceLuggageInfoView;
    this.waitAndReturnLayout = waitAndReturnLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller must place getRoot() in a
   * container itself.
   */
  @NonNull
  public static LayoutHistoryDetailsBottomSheetHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryDetailsBottomSheetHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters for the root, while false keeps it
    // from attaching; attaching is done explicitly below and only when asked.
    View root = inflater.inflate(R.layout.layout__history_details_bottom_sheet_header, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout lacking a required ID fails here just as a
    // direct bind call would.
    return bind(root);
  }

  /**
   * Works on an already-inflated view as long as its root is a ConstraintLayout and it holds every
   * required ID among its descendants.
   */
  @NonNull
  public static LayoutHistoryDetailsBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below; reaching the
    // end of the block means every view was found, and the method returns from inside it.
    missingId: {
      id = R.id.as_directed_actual_time_text_view;
      AppCompatTextView asDirectedActualTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedActualTimeTextView == null) {
        break missingId;
      }

      id = R.id.asDirectedLayout;
      ConstraintLayout asDirectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedLayout == null) {
        break missingId;
      }

      id = R.id.asDirectedTitle;
      AppCompatTextView asDirectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedTitle == null) {
        break missingId;
      }

      id = R.id.dateImageView;
      AppCompatImageView dateImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; if the inflated root is not a ConstraintLayout,
      // this throws ClassCastException before the remaining lookups run.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.pullImageView;
      View pullImageView = ViewBindings.findChildViewById(rootView, id);
      if (pullImageView == null) {
        break missingId;
      }

      id = R.id.serviceLuggageInfoView;
      JobDetailsServiceLuggageInfoView serviceLuggageInfoView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLuggageInfoView == null) {
        break missingId;
      }

      id = R.id.waitAndReturnLayout;
      AppCompatTextView waitAndReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitAndReturnLayout == null) {
        break missingId;
      }

      // All eleven lookups have passed at this point; the root is cast a second time to fill the
      // rootView field.
      return new LayoutHistoryDetailsBottomSheetHeaderBinding((ConstraintLayout) rootView,
          asDirectedActualTimeTextView, asDirectedLayout, asDirectedTitle, dateImageView,
          dateLayout, dateTextView, header, priceLayout, priceTextView, pullImageView,
          serviceLuggageInfoView, waitAndReturnLayout);
    }
    // Turns the stored int ID into its resource name; for example, if dateLayout was absent, id
    // still holds R.id.dateLayout and the name ends in id/dateLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
