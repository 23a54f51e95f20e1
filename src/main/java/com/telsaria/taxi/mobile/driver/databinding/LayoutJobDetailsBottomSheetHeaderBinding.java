/*
 * Binds the views of the job details bottom sheet header layout to typed fields, so callers can
 * set the date, price, distances and service details directly. Both inflate overloads read
 * R.layout.layout__job_details_bottom_sheet_header and route the root through bind. bind checks
 * every required child by id, takes the root as header, and looks up pullImageView without
 * requiring it. The private constructor stores what bind found, and getRoot returns the root for
 * adding to a view hierarchy. When a required child is absent, bind stops at the first one and
 * throws, so it never returns a half-filled binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsServiceLuggageInfoView;

public final class LayoutJobDetailsBottomSheetHeaderBinding implements ViewBinding {
  /**
   * Root of the header tree; bind also stores it as header, so both fields point at one
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dateImageView;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final ConstraintLayout detailsLayout;

  /**
   * Filled from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so the journey
   * distance icon and text can be shown or hidden together.
   */
  @NonNull
  public final Group journeyDistanceGroup;

  @NonNull
  public final AppCompatImageView journeyDistanceImageView;

  @NonNull
  public final AppCompatTextView journeyDistanceTextView;

  /**
   * Same Group mechanism as journeyDistanceGroup, used for the pickup distance views.
   */
  @NonNull
  public final Group pickupDistanceGroup;

  @NonNull
  public final AppCompatImageView pickupDistanceImageView;

  @NonNull
  public final AppCompatTextView pickupDistanceTextView;

  @NonNull
  public final AppCompatImageView priceImageView;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final AppCompatTextView priceTextView;

  /**
   * The only field that may be null. bind looks it up without failing, so it stays null when the
   * inflated layout has no view with that id, and callers must check it before use.
   */
  @Nullable
  public final View pullImageView;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final JobDetailsServiceLuggageInfoView serviceLuggageInfoView;

  @NonNull
  public final AppCompatTextView waitAndReturnLayout;

  /**
   * Called only from bind; every argument except pullImageView has already been checked for null.
   */
  private LayoutJobDetailsBottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dateImageView, @NonNull LinearLayout dateLayout,
      @NonNull AppCompatTextView dateTextView, @NonNull ConstraintLayout detailsLayout,
      @NonNull ConstraintLayout header, @NonNull Group journeyDistanceGroup,
      @NonNull AppCompatImageView journeyDistanceImageView,
      @NonNull AppCompatTextView journeyDistanceTextView, @NonNull Group pickupDistanceGroup,
      @NonNull AppCompatImageView pickupDistanceImageView,
      @NonNull AppCompatTextView pickupDistanceTextView, @NonNull AppCompatImageView priceImageView,
      @NonNull LinearLayout priceLayout, @NonNull AppCompatTextView priceTextView,
      @Nullable View pullImageView, @NonNull View rightDivider,
      @NonNull JobDetailsServiceLuggageInfoView serviceLuggageInfoView,
      @NonNull AppCompatTextView waitAndReturnLayout) {
    this.rootView = rootView;
    this.dateImageView = dateImageView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.detailsLayout = detailsLayout;
    this.header = header;
    this.journeyDistanceGroup = journeyDistanceGroup;
    this.journeyDistanceImageView = journeyDistanceImageView;
    this.journeyDistanceTextView = journeyDistanceTextView;
    this.pickupDistanceGroup = pickupDistanceGroup;
    this.pickupDistanceImageView = pickupDistanceImageView;
    this.pickupDistanceTextView = pickupDistanceTextView;
    this.priceImageView = priceImageView;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
    this.pullImageView = pullImageView;
    this.rightDivider = rightDivider;
    this.serviceLuggageInfoView = serviceLuggageInfoView;
    this.waitAndReturnLayout = waitAndReturnLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJobDetailsBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJobDetailsBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the header root. When a parent is given it only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.layout__job_details_bottom_sheet_header, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJobDetailsBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in order and reports the first one that is missing.
    int id;
    // id tracks the last required lookup, so the code after this block can name the view that was
    // missing.
    missingId: {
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

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The root doubles as header; if the layout's root is not a ConstraintLayout, this cast
      // throws ClassCastException.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.journeyDistanceGroup;
      Group journeyDistanceGroup = ViewBindings.findChildViewById(rootView, id);
      if (journeyDistanceGroup == null) {
        break missingId;
      }

      id = R.id.journeyDistanceImageView;
      AppCompatImageView journeyDistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (journeyDistanceImageView == null) {
        break missingId;
      }

      id = R.id.journeyDistanceTextView;
      AppCompatTextView journeyDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (journeyDistanceTextView == null) {
        break missingId;
      }

      id = R.id.pickupDistanceGroup;
      Group pickupDistanceGroup = ViewBindings.findChildViewById(rootView, id);
      if (pickupDistanceGroup == null) {
        break missingId;
      }

      id = R.id.pickupDistanceImageView;
      AppCompatImageView pickupDistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickupDistanceImageView == null) {
        break missingId;
      }

      id = R.id.pickupDistanceTextView;
      AppCompatTextView pickupDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupDistanceTextView == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      AppCompatImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
        break missingId;
      }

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

      // Optional lookup: it neither sets id nor breaks. A missing pullImageView therefore yields a
      // binding with that field null, while id still holds R.id.priceTextView, which is never
      // reported because no break follows.
      View pullImageView = ViewBindings.findChildViewById(rootView, R.id.pullImageView);

      id = R.id.rightDivider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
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

      // Reached only once all required lookups have succeeded; pullImageView is passed on as
      // found, possibly null.
      return new LayoutJobDetailsBottomSheetHeaderBinding((ConstraintLayout) rootView, dateImageView,
          dateLayout, dateTextView, detailsLayout, header, journeyDistanceGroup,
          journeyDistanceImageView, journeyDistanceTextView, pickupDistanceGroup,
          pickupDistanceImageView, pickupDistanceTextView, priceImageView, priceLayout,
          priceTextView, pullImageView, rightDivider, serviceLuggageInfoView, waitAndReturnLayout);
    }
    // Example: if dateImageView and dateLayout are found but dateTextView is not, id is
    // R.id.dateTextView and the exception names that resource. Views after it are not searched, so
    // only the first missing one appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
