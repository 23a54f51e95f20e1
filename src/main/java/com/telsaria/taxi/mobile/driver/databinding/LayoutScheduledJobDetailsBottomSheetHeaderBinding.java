/*
 * Binds a header layout rooted at a ConstraintLayout. It exposes date and price rows, each a
 * LinearLayout with an icon and a text view, along with a pull view, a service and luggage info
 * view and a wait-and-return text view. The root is exposed a second time as header. bind resolves
 * the nine child views in declaration order and stops at the first missing one, throwing with its
 * resource name; the constructor runs only when all nine are found. The header field and getRoot
 * return the same ConstraintLayout.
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

public final class LayoutScheduledJobDetailsBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dateImageView;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final AppCompatTextView dateTextView;

  /**
   * Holds the same object as rootView; it comes from casting the root in bind, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView priceImageView;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final AppCompatTextView priceTextView;

  /**
   * Typed as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View pullImageView;

  @NonNull
  public final JobDetailsServiceLuggageInfoView serviceLuggageInfoView;

  @NonNull
  public final AppCompatTextView waitAndReturnLayout;

  private LayoutScheduledJobDetailsBottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dateImageView, @NonNull LinearLayout dateLayout,
      @NonNull AppCompatTextView dateTextView, @NonNull ConstraintLayout header,
      @NonNull AppCompatImageView priceImageView, @NonNull LinearLayout priceLayout,
      @NonNull AppCompatTextView priceTextView, @NonNull View pullImageView,
      @NonNull JobDetailsServiceLuggageInfoView serviceLuggageInfoView,
      @NonNull AppCompatTextView waitAndReturnLayout) {
    this.rootView = rootView;
    this.dateImageView = dateImageView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.header = header;
    this.priceImageView = priceImageView;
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

  @NonNull
  public static LayoutScheduledJobDetailsBottomSheetHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScheduledJobDetailsBottomSheetHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated ConstraintLayout as the returned view, which bind casts
    // twice.
    View root = inflater.inflate(R.layout.layout__scheduled_job_details_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScheduledJobDetailsBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // Each lookup stores its id first. For example, if priceLayout is absent, the three date
      // lookups succeed, the break leaves id as R.id.priceLayout, and the message names that
      // resource.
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

      // The header is the root itself, so it needs no lookup. The cast runs between the date and
      // price lookups, so a root of another type throws ClassCastException here even if later
      // views would also be missing.
      ConstraintLayout header = (ConstraintLayout) rootView;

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

      id = R.id.pullImageView;
      View pullImageView = ViewBindings.findChildViewById(rootView, id);
      if (pullImageView == null) {
        break missingId;
      }

      id = R.id.serviceLuggageInfoView;
      // findChildViewById returns a generic type, so the cast happens at this assignment; a view
      // of a different class under this id throws ClassCastException here.
      JobDetailsServiceLuggageInfoView serviceLuggageInfoView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLuggageInfoView == null) {
        break missingId;
      }

      id = R.id.waitAndReturnLayout;
      AppCompatTextView waitAndReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitAndReturnLayout == null) {
        break missingId;
      }

      // The root is cast a second time; both casts yield the one object stored in rootView and
      // header.
      return new LayoutScheduledJobDetailsBottomSheetHeaderBinding((ConstraintLayout) rootView,
          dateImageView, dateLayout, dateTextView, header, priceImageView, priceLayout, priceTextView,
          pullImageView, serviceLuggageInfoView, waitAndReturnLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, giving a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
