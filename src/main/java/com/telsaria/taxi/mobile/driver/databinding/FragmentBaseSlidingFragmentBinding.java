/*
 * Inflates the sliding-fragment layout, or wraps one already inflated, and collects twenty-one
 * child views into public final fields. Eighteen of them are required: bind throws as soon as one
 * of them is missing. The other three (bottomSheetLayout, bottomSheetScrollView and
 * coordinatorLayout) are stored as whatever the lookup returned, which may be null. Both inflate
 * methods end in bind, and bind alone calls the private constructor, so required fields are never
 * null in a returned binding. Code using this binding must null-check only the three nullable
 * fields.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.AccountView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PassengerListView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PriceView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.SpecialInstructionsView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopListView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.VehicleView;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;

public final class FragmentBaseSlidingFragmentBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountView accountView;

  /**
   * Typed as a ConstraintLayout rather than a Button, so its icon and label are bound as the
   * separate fields that follow.
   */
  @NonNull
  public final ConstraintLayout actionButton;

  @NonNull
  public final AppCompatImageView actionButtonImageView;

  @NonNull
  public final AppCompatTextView actionButtonTextView;

  @NonNull
  public final FrameLayout bottomSheetHeader;

  /**
   * bind passes this lookup straight through without a check, so the field is null whenever the
   * inflated layout has no view with this id. Callers must test it before use.
   */
  @Nullable
  public final ConstraintLayout bottomSheetLayout;

  @Nullable
  public final NestedScrollView bottomSheetScrollView;

  /**
   * Required even though bottomSheetScrollView is optional, so a layout without the scroll view
   * must still contain this Space, or bind throws.
   */
  @NonNull
  public final Space bottomSheetScrollViewOffset;

  /**
   * Nullable like bottomSheetLayout; its absence never stops bind.
   */
  @Nullable
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout dragCardLayout;

  @NonNull
  public final FrameLayout mapLayout;

  /**
   * A Guideline is a real view in the hierarchy and is required here like the visible children.
   */
  @NonNull
  public final Guideline middleGuideLine;

  @NonNull
  public final PassengerListView passengerListView;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final SpecialInstructionsView specialInstructionsView;

  @NonNull
  public final StopListView stopListView;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final AppCompatImageView toolbarLeftActionButton;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final VehicleView vehicleView;

  private FragmentBaseSlidingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountView accountView, @NonNull ConstraintLayout actionButton,
      @NonNull AppCompatImageView actionButtonImageView,
      @NonNull AppCompatTextView actionButtonTextView, @NonNull FrameLayout bottomSheetHeader,
      @Nullable ConstraintLayout bottomSheetLayout, @Nullable NestedScrollView bottomSheetScrollView,
      @NonNull Space bottomSheetScrollViewOffset, @Nullable CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout dragCardLayout, @NonNull FrameLayout mapLayout,
      @NonNull Guideline middleGuideLine, @NonNull PassengerListView passengerListView,
      @NonNull PriceView priceView, @NonNull ProgressLayout progressLayout,
      @NonNull SpecialInstructionsView specialInstructionsView, @NonNull StopListView stopListView,
      @NonNull ConstraintLayout toolbarLayout,
      @NonNull AppCompatImageView toolbarLeftActionButton, @NonNull AppCompatTextView toolbarTitle,
      @NonNull VehicleView vehicleView) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.actionButton = actionButton;
    this.actionButtonImageView = actionButtonImageView;
    this.actionButtonTextView = actionButtonTextView;
    this.bottomSheetHeader = bottomSheetHeader;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetScrollView = bottomSheetScrollView;
    this.bottomSheetScrollViewOffset = bottomSheetScrollViewOffset;
    this.coordinatorLayout = coordinatorLayout;
    this.dragCardLayout = dragCardLayout;
    this.mapLayout = mapLayout;
    this.middleGuideLine = middleGuideLine;
    this.passengerListView = passengerListView;
    this.priceView = priceView;
    this.progressLayout = progressLayout;
    this.specialInstructionsView = specialInstructionsView;
    this.stopListView = stopListView;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLeftActionButton = toolbarLeftActionButton;
    this.toolbarTitle = toolbarTitle;
    this.vehicleView = vehicleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseSlidingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseSlidingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params. The
    // addView below attaches the root once, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__base_sliding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseSlidingFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block with its id and ends in the exception below;
    // the optional views may stay null.
    int id;
    missingId: {
      // Lookups run in field order, and the first required view that is missing decides the
      // message. For example, if accountView is found but actionButton is not, id holds
      // R.id.actionButton when the block is left.
      id = R.id.accountView;
      AccountView accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.actionButton;
      ConstraintLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonImageView;
      AppCompatImageView actionButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonImageView == null) {
        break missingId;
      }

      id = R.id.actionButtonTextView;
      AppCompatTextView actionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTextView == null) {
        break missingId;
      }

      id = R.id.bottomSheetHeader;
      FrameLayout bottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      // This lookup has no null check, so a missing bottomSheetLayout reaches the constructor as
      // null instead of ending bind.
      ConstraintLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);

      // id is reassigned even for optional lookups. This does no harm: every required lookup sets
      // id again just before its own check, so a break always reports the view that was actually
      // missing.
      id = R.id.bottomSheetScrollView;
      NestedScrollView bottomSheetScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bottomSheetScrollViewOffset;
      // The result is cast to the declared local type, so a view with this id but another class
      // throws ClassCastException instead of being skipped.
      Space bottomSheetScrollViewOffset = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetScrollViewOffset == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      // Optional, like bottomSheetLayout and bottomSheetScrollView; a null result is kept as is.
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dragCardLayout;
      ConstraintLayout dragCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragCardLayout == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.middleGuideLine;
      Guideline middleGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideLine == null) {
        break missingId;
      }

      id = R.id.passengerListView;
      PassengerListView passengerListView = ViewBindings.findChildViewById(rootView, id);
      if (passengerListView == null) {
        break missingId;
      }

      id = R.id.priceView;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.specialInstructionsView;
      // A custom view type: the lookup checks only that some view has this id, and the cast to
      // SpecialInstructionsView enforces its class.
      SpecialInstructionsView specialInstructionsView = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsView == null) {
        break missingId;
      }

      id = R.id.stopListView;
      StopListView stopListView = ViewBindings.findChildViewById(rootView, id);
      if (stopListView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLeftActionButton;
      AppCompatImageView toolbarLeftActionButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftActionButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.vehicleView;
      VehicleView vehicleView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new FragmentBaseSlidingFragmentBinding((ConstraintLayout) rootView, accountView,
          actionButton, actionButtonImageView, actionButtonTextView, bottomSheetHeader,
          bottomSheetLayout, bottomSheetScrollView, bottomSheetScrollViewOffset, coordinatorLayout,
          dragCardLayout, mapLayout, middleGuideLine, passengerListView, priceView, progressLayout,
          specialInstructionsView, stopListView, toolbarLayout, toolbarLeftActionButton,
          toolbarTitle, vehicleView);
    }
    // Reached only through a break, so id names the first required view that was not found.
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
