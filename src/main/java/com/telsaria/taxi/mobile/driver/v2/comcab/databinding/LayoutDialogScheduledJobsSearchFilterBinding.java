/*
 * Binds the views of the scheduled-jobs search filter dialog layout to typed fields, so callers
 * reach its pickers, titles, dividers and grid without searching by id. Either inflate overload
 * builds the view tree from the layout resource and passes its root to bind. Bind looks up eleven
 * required children in a fixed order and builds the binding only if all are found. A missing child
 * ends binding with a NullPointerException naming that child's resource id, and no partial binding
 * is returned. The root itself must be a ScrollView, because bind casts it.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

/**
 * Fields are final and set only by the private constructor, so every instance comes from bind and
 * holds the views found there.
 */
public final class LayoutDialogScheduledJobsSearchFilterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot so the binding satisfies the
   * ViewBinding contract.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomNumberPicker endRangePicker;

  @NonNull
  public final AppCompatTextView pickerDivider;

  @NonNull
  public final ConstraintLayout pickersContainer;

  @NonNull
  public final View pickupAreaDividerView;

  @NonNull
  public final RecyclerView pickupAreaGridView;

  @NonNull
  public final AppCompatTextView pickupAreaTitle;

  @NonNull
  public final View pickupDateDividerView;

  @NonNull
  public final CustomNumberPicker pickupDatePicker;

  @NonNull
  public final AppCompatTextView pickupDateTitle;

  @NonNull
  public final AppCompatTextView pickupTimeRangeTitle;

  @NonNull
  public final CustomNumberPicker startRangePicker;

  /**
   * Reached only from bind after every lookup succeeded, which is what makes the NonNull
   * annotations on the fields hold.
   */
  private LayoutDialogScheduledJobsSearchFilterBinding(@NonNull ScrollView rootView,
      @NonNull CustomNumberPicker endRangePicker, @NonNull AppCompatTextView pickerDivider,
      @NonNull ConstraintLayout pickersContainer, @NonNull View pickupAreaDividerView,
      @NonNull RecyclerView pickupAreaGridView, @NonNull AppCompatTextView pickupAreaTitle,
      @NonNull View pickupDateDividerView, @NonNull CustomNumberPicker pickupDatePicker,
      @NonNull AppCompatTextView pickupDateTitle, @NonNull AppCompatTextView pickupTimeRangeTitle,
      @NonNull CustomNumberPicker startRangePicker) {
    this.rootView = rootView;
    this.endRangePicker = endRangePicker;
    this.pickerDivider = pickerDivider;
    this.pickersContainer = pickersContainer;
    this.pickupAreaDividerView = pickupAreaDividerView;
    this.pickupAreaGridView = pickupAreaGridView;
    this.pickupAreaTitle = pickupAreaTitle;
    this.pickupDateDividerView = pickupDateDividerView;
    this.pickupDatePicker = pickupDatePicker;
    this.pickupDateTitle = pickupDateTitle;
    this.pickupTimeRangeTitle = pickupTimeRangeTitle;
    this.startRangePicker = startRangePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogScheduledJobsSearchFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params from a container for the root; use
    // the three-argument form when the target ViewGroup is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogScheduledJobsSearchFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than the parent, and that root is what bind needs; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout__dialog_scheduled_jobs_search_filter, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; adding after inflation attaches the view
      // while keeping root as the value handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree carries the expected ids, not just one made by inflate; each
   * lookup searches the root's descendants, not the root itself.
   */
  @NonNull
  public static LayoutDialogScheduledJobsSearchFilterBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are absent: if
      // pickerDivider and startRangePicker are both missing, the break happens at pickerDivider,
      // so only that id is named.
      id = R.id.endRangePicker;
      CustomNumberPicker endRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (endRangePicker == null) {
        break missingId;
      }

      id = R.id.pickerDivider;
      AppCompatTextView pickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickerDivider == null) {
        break missingId;
      }

      id = R.id.pickersContainer;
      ConstraintLayout pickersContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickersContainer == null) {
        break missingId;
      }

      id = R.id.pickupAreaDividerView;
      View pickupAreaDividerView = ViewBindings.findChildViewById(rootView, id);
      if (pickupAreaDividerView == null) {
        break missingId;
      }

      id = R.id.pickupAreaGridView;
      RecyclerView pickupAreaGridView = ViewBindings.findChildViewById(rootView, id);
      if (pickupAreaGridView == null) {
        break missingId;
      }

      id = R.id.pickupAreaTitle;
      AppCompatTextView pickupAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupAreaTitle == null) {
        break missingId;
      }

      id = R.id.pickupDateDividerView;
      View pickupDateDividerView = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateDividerView == null) {
        break missingId;
      }

      id = R.id.pickupDatePicker;
      CustomNumberPicker pickupDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (pickupDatePicker == null) {
        break missingId;
      }

      id = R.id.pickupDateTitle;
      AppCompatTextView pickupDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateTitle == null) {
        break missingId;
      }

      id = R.id.pickupTimeRangeTitle;
      AppCompatTextView pickupTimeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeRangeTitle == null) {
        break missingId;
      }

      id = R.id.startRangePicker;
      CustomNumberPicker startRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (startRangePicker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView, but only after
      // all eleven children were found.
      return new LayoutDialogScheduledJobsSearchFilterBinding((ScrollView) rootView, endRangePicker,
          pickerDivider, pickersContainer, pickupAreaDividerView, pickupAreaGridView,
          pickupAreaTitle, pickupDateDividerView, pickupDatePicker, pickupDateTitle,
          pickupTimeRangeTitle, startRangePicker);
    }
    // getResourceName renders the id as package:id/name text, e.g. ending in id/pickerDivider, so
    // the message points at the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
