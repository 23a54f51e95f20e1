/*
 * Binds the job-list item layout to 27 typed children. Five are plain text views for account,
 * number, service, vehicle and wait-and-return, and one is a JobTypeView. Six rows (date, pickup
 * address, dropoff address, pickup distance, journey distance and price) each have a Group, an
 * image and a text, and there are three ConstraintLayout Barriers. inflate adds the layout into a
 * required parent and binds that parent. bind looks up each child in alphabetical order and either
 * returns a binding holding all 27 or throws, naming the first missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobTypeView;

public final class ViewItemJobListBinding implements ViewBinding {
  /**
   * Root passed to bind; when created through inflate it is the caller's parent, which other
   * children may share.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView accountTextView;

  /**
   * Group is a ConstraintLayout helper, not a container: its visibility is applied to the views it
   * references in the layout, so changing it can show or hide a whole row at once.
   */
  @NonNull
  public final Group dateGroup;

  @NonNull
  public final AppCompatImageView dateImageView;

  @NonNull
  public final AppCompatTextView dateTextView;

  /**
   * The six rows share one pattern of Group, image and text. Adding a row means adding a field, a
   * constructor parameter, an assignment and a lookup, all kept in the same alphabetical order.
   */
  @NonNull
  public final Group dropoffAddressGroup;

  @NonNull
  public final AppCompatImageView dropoffAddressImageView;

  @NonNull
  public final AppCompatTextView dropoffAddressTextView;

  /**
   * Barriers are ConstraintLayout helpers that take their position from the views they reference;
   * they draw no content, but they are bound here like any other child.
   */
  @NonNull
  public final Barrier firstLineBarrier;

  /**
   * Typed as the app's JobTypeView rather than a plain text view, so the layout must use that
   * class for this id.
   */
  @NonNull
  public final JobTypeView jobTypeTextView;

  @NonNull
  public final Group journeyDistanceGroup;

  @NonNull
  public final AppCompatImageView journeyDistanceImageView;

  @NonNull
  public final AppCompatTextView journeyDistanceTextView;

  @NonNull
  public final AppCompatTextView numberTextView;

  @NonNull
  public final Group pickupAddressGroup;

  @NonNull
  public final AppCompatImageView pickupAddressImageView;

  @NonNull
  public final AppCompatTextView pickupAddressTextView;

  @NonNull
  public final Group pickupDistanceGroup;

  @NonNull
  public final AppCompatImageView pickupDistanceImageView;

  @NonNull
  public final AppCompatTextView pickupDistanceTextView;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final AppCompatImageView priceImageView;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView serviceTextView;

  /**
   * statusesBarrier and stopsBarrier, like firstLineBarrier, are required: a layout change that
   * drops any barrier id makes bind throw, even though barriers draw nothing.
   */
  @NonNull
  public final Barrier statusesBarrier;

  @NonNull
  public final Barrier stopsBarrier;

  @NonNull
  public final AppCompatTextView vehicleTextView;

  @NonNull
  public final AppCompatTextView waitAndReturnTextView;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null.
   * Parameters are in alphabetical order and must match the call in bind. With 27 views of only a
   * few types side by side, swapping two arguments of the same type would still compile.
   */
  private ViewItemJobListBinding(@NonNull View rootView,
      @NonNull AppCompatTextView accountTextView, @NonNull Group dateGroup,
      @NonNull AppCompatImageView dateImageView, @NonNull AppCompatTextView dateTextView,
      @NonNull Group dropoffAddressGroup, @NonNull AppCompatImageView dropoffAddressImageView,
      @NonNull AppCompatTextView dropoffAddressTextView, @NonNull Barrier firstLineBarrier,
      @NonNull JobTypeView jobTypeTextView, @NonNull Group journeyDistanceGroup,
      @NonNull AppCompatImageView journeyDistanceImageView,
      @NonNull AppCompatTextView journeyDistanceTextView, @NonNull AppCompatTextView numberTextView,
      @NonNull Group pickupAddressGroup, @NonNull AppCompatImageView pickupAddressImageView,
      @NonNull AppCompatTextView pickupAddressTextView, @NonNull Group pickupDistanceGroup,
      @NonNull AppCompatImageView pickupDistanceImageView,
      @NonNull AppCompatTextView pickupDistanceTextView, @NonNull Group priceGroup,
      @NonNull AppCompatImageView priceImageView, @NonNull AppCompatTextView priceTextView,
      @NonNull AppCompatTextView serviceTextView, @NonNull Barrier statusesBarrier,
      @NonNull Barrier stopsBarrier, @NonNull AppCompatTextView vehicleTextView,
      @NonNull AppCompatTextView waitAndReturnTextView) {
    // The assignments only store references; no view is read or changed while binding.
    this.rootView = rootView;
    this.accountTextView = accountTextView;
    this.dateGroup = dateGroup;
    this.dateImageView = dateImageView;
    this.dateTextView = dateTextView;
    this.dropoffAddressGroup = dropoffAddressGroup;
    this.dropoffAddressImageView = dropoffAddressImageView;
    this.dropoffAddressTextView = dropoffAddressTextView;
    this.firstLineBarrier = firstLineBarrier;
    this.jobTypeTextView = jobTypeTextView;
    this.journeyDistanceGroup = journeyDistanceGroup;
    this.journeyDistanceImageView = journeyDistanceImageView;
    this.journeyDistanceTextView = journeyDistanceTextView;
    this.numberTextView = numberTextView;
    this.pickupAddressGroup = pickupAddressGroup;
    this.pickupAddressImageView = pickupAddressImageView;
    this.pickupAddressTextView = pickupAddressTextView;
    this.pickupDistanceGroup = pickupDistanceGroup;
    this.pickupDistanceImageView = pickupDistanceImageView;
    this.pickupDistanceTextView = pickupDistanceTextView;
    this.priceGroup = priceGroup;
    this.priceImageView = priceImageView;
    this.priceTextView = priceTextView;
    this.serviceTextView = serviceTextView;
    this.statusesBarrier = statusesBarrier;
    this.stopsBarrier = stopsBarrier;
    this.vehicleTextView = vehicleTextView;
    this.waitAndReturnTextView = waitAndReturnTextView;
  }

  /**
   * Returns the parent given to inflate, or the view given to bind, not a view created by this
   * binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemJobListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is inflated into it and then searched from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent. If parent already holds views with any of these ids, bind may return
    // those earlier views, because each search stops at the first match in child order.
    inflater.inflate(R.layout.view__item_job_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewItemJobListBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical id order. The first null breaks out with id left at that
      // child, so when two views are missing only the earlier one in this order is reported.
      id = R.id.accountTextView;
      AppCompatTextView accountTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountTextView == null) {
        break missingId;
      }

      id = R.id.dateGroup;
      // Each assignment casts the found view to its declared type, so an id that exists with a
      // different view class fails with ClassCastException rather than the missing-view message.
      Group dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      id = R.id.dateImageView;
      AppCompatImageView dateImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dropoffAddressGroup;
      Group dropoffAddressGroup = ViewBindings.findChildViewById(rootView, id);
      if (dropoffAddressGroup == null) {
        break missingId;
      }

      id = R.id.dropoffAddressImageView;
      AppCompatImageView dropoffAddressImageView = ViewBindings.findChildViewById(rootView, id);
      if (dropoffAddressImageView == null) {
        break missingId;
      }

      id = R.id.dropoffAddressTextView;
      AppCompatTextView dropoffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropoffAddressTextView == null) {
        break missingId;
      }

      id = R.id.firstLineBarrier;
      Barrier firstLineBarrier = ViewBindings.findChildViewById(rootView, id);
      if (firstLineBarrier == null) {
        break missingId;
      }

      id = R.id.jobTypeTextView;
      JobTypeView jobTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobTypeTextView == null) {
        break missingId;
      }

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

      id = R.id.numberTextView;
      AppCompatTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.pickupAddressGroup;
      Group pickupAddressGroup = ViewBindings.findChildViewById(rootView, id);
      if (pickupAddressGroup == null) {
        break missingId;
      }

      id = R.id.pickupAddressImageView;
      AppCompatImageView pickupAddressImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickupAddressImageView == null) {
        break missingId;
      }

      id = R.id.pickupAddressTextView;
      AppCompatTextView pickupAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupAddressTextView == null) {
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

      id = R.id.priceGroup;
      Group priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      AppCompatImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.serviceTextView;
      AppCompatTextView serviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceTextView == null) {
        break missingId;
      }

      id = R.id.statusesBarrier;
      Barrier statusesBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statusesBarrier == null) {
        break missingId;
      }

      id = R.id.stopsBarrier;
      Barrier stopsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (stopsBarrier == null) {
        break missingId;
      }

      id = R.id.vehicleTextView;
      AppCompatTextView vehicleTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTextView == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all 27 children were found.
      id = R.id.waitAndReturnTextView;
      AppCompatTextView waitAndReturnTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitAndReturnTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; rootView needs no cast because
      // the field is a plain View.
      return new ViewItemJobListBinding(rootView, accountTextView, dateGroup, dateImageView, dateTextView, dropoffAddressGroup, dropoffAddressImageView, dropoffAddressTextView, firstLineBarrier, jobTypeTextView, journeyDistanceGroup, journeyDistanceImageView, journeyDistanceTextView, numberTextView, pickupAddressGroup, pickupAddressImageView, pickupAddressTextView, pickupDistanceGroup, pickupDistanceImageView, pickupDistanceTextView, priceGroup, priceImageView, priceTextView, serviceTextView, statusesBarrier, stopsBarrier, vehicleTextView, waitAndReturnTextView);
    }
    // Runs only after a break, so id names the failing child; for example, R.id.priceGroup if
    // every earlier lookup succeeded. The message then ends with that child's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
