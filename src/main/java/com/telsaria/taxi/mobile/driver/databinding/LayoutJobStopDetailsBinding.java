/*
 * Wraps a stop details layout so callers reach its seventeen child views through typed final
 * fields instead of repeated lookups. inflate adds the layout's content straight into a caller's
 * container and then passes that container to bind. bind can also be called alone on any view that
 * already holds these children. bind resolves each child by ID in a fixed order, and the first one
 * it cannot find stops the search and raises an exception naming it, so a returned object has
 * every field set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutJobStopDetailsBinding implements ViewBinding {
  /**
   * Holds the container passed to inflate, or the view passed to bind; it is the view the children
   * were found under, not one of the children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView addressTextView;

  /**
   * Each Group field is a ConstraintLayout Group, which lets a caller show or hide the views it
   * references with one visibility change; which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group contactNameGroup;

  @NonNull
  public final AppCompatImageView contactNameImageView;

  @NonNull
  public final AppCompatTextView contactNameTextView;

  @NonNull
  public final Group contactPhoneGroup;

  @NonNull
  public final AppCompatImageView contactPhoneImageView;

  @NonNull
  public final AppCompatTextView contactPhoneTextView;

  @NonNull
  public final Group meetingNotesGroup;

  @NonNull
  public final AppCompatImageView meetingNotesImageView;

  @NonNull
  public final AppCompatTextView meetingNotesTextView;

  @NonNull
  public final AppCompatTextView meetingPointTextView;

  @NonNull
  public final AppCompatImageView stopActionButton;

  @NonNull
  public final Group tripInfoGroup;

  @NonNull
  public final AppCompatTextView tripNumberTextView;

  @NonNull
  public final Group waitingTimeGroup;

  @NonNull
  public final AppCompatImageView waitingTimeImageView;

  @NonNull
  public final AppCompatTextView waitingTimeTextView;

  /**
   * Private so that instances come only from bind, which passes its arguments only after checking
   * each one is non-null.
   */
  private LayoutJobStopDetailsBinding(@NonNull View rootView,
      @NonNull AppCompatTextView addressTextView, @NonNull Group contactNameGroup,
      @NonNull AppCompatImageView contactNameImageView,
      @NonNull AppCompatTextView contactNameTextView, @NonNull Group contactPhoneGroup,
      @NonNull AppCompatImageView contactPhoneImageView,
      @NonNull AppCompatTextView contactPhoneTextView, @NonNull Group meetingNotesGroup,
      @NonNull AppCompatImageView meetingNotesImageView,
      @NonNull AppCompatTextView meetingNotesTextView,
      @NonNull AppCompatTextView meetingPointTextView,
      @NonNull AppCompatImageView stopActionButton, @NonNull Group tripInfoGroup,
      @NonNull AppCompatTextView tripNumberTextView, @NonNull Group waitingTimeGroup,
      @NonNull AppCompatImageView waitingTimeImageView,
      @NonNull AppCompatTextView waitingTimeTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.contactNameGroup = contactNameGroup;
    this.contactNameImageView = contactNameImageView;
    this.contactNameTextView = contactNameTextView;
    this.contactPhoneGroup = contactPhoneGroup;
    this.contactPhoneImageView = contactPhoneImageView;
    this.contactPhoneTextView = contactPhoneTextView;
    this.meetingNotesGroup = meetingNotesGroup;
    this.meetingNotesImageView = meetingNotesImageView;
    this.meetingNotesTextView = meetingNotesTextView;
    this.meetingPointTextView = meetingPointTextView;
    this.stopActionButton = stopActionButton;
    this.tripInfoGroup = tripInfoGroup;
    this.tripNumberTextView = tripNumberTextView;
    this.waitingTimeGroup = waitingTimeGroup;
    this.waitingTimeImageView = waitingTimeImageView;
    this.waitingTimeTextView = waitingTimeTextView;
  }

  /**
   * Returns the container itself, because inflate places the layout's children directly into the
   * parent instead of returning a separate inflated view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Needs a real parent because the layout's contents are placed directly into it; no overload
   * here inflates without one.
   */
  @NonNull
  public static LayoutJobStopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into an exception named "parent" before inflation starts, even though
    // the parameter is marked non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent and no attach flag, the inflater adds the inflated content to parent,
    // so the children are reachable under parent afterwards.
    inflater.inflate(R.layout.layout__job_stop_details, parent);

    // Binds against parent rather than the inflate result, since the children now sit inside
    // parent.
    return bind(parent);
  }

  /**
   * Works on any view that contains all seventeen children; if any one is absent, the result is an
   * exception rather than a partly filled object.
   */
  @NonNull
  public static LayoutJobStopDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with the
    // failing ID still in id; a successful run returns from inside the block and never reaches the
    // throw.
    missingId: {
      // id is set before each lookup so that it names the view being searched for when a break
      // happens. For example, if addressTextView is found but contactNameGroup is not, the break
      // leaves id equal to R.id.contactNameGroup and every later lookup is skipped.
      id = R.id.addressTextView;
      // The lookup's result is cast to the declared type at this assignment, so a child with the
      // right ID but an unrelated class throws ClassCastException here instead of yielding null.
      AppCompatTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.contactNameGroup;
      Group contactNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactNameGroup == null) {
        break missingId;
      }

      id = R.id.contactNameImageView;
      AppCompatImageView contactNameImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameImageView == null) {
        break missingId;
      }

      id = R.id.contactNameTextView;
      AppCompatTextView contactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextView == null) {
        break missingId;
      }

      id = R.id.contactPhoneGroup;
      Group contactPhoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneGroup == null) {
        break missingId;
      }

      id = R.id.contactPhoneImageView;
      AppCompatImageView contactPhoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneImageView == null) {
        break missingId;
      }

      id = R.id.contactPhoneTextView;
      AppCompatTextView contactPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneTextView == null) {
        break missingId;
      }

      id = R.id.meetingNotesGroup;
      Group meetingNotesGroup = ViewBindings.findChildViewById(rootView, id);
      if (meetingNotesGroup == null) {
        break missingId;
      }

      id = R.id.meetingNotesImageView;
      AppCompatImageView meetingNotesImageView = ViewBindings.findChildViewById(rootView, id);
      if (meetingNotesImageView == null) {
        break missingId;
      }

      id = R.id.meetingNotesTextView;
      AppCompatTextView meetingNotesTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingNotesTextView == null) {
        break missingId;
      }

      id = R.id.meetingPointTextView;
      AppCompatTextView meetingPointTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingPointTextView == null) {
        break missingId;
      }

      id = R.id.stopActionButton;
      AppCompatImageView stopActionButton = ViewBindings.findChildViewById(rootView, id);
      if (stopActionButton == null) {
        break missingId;
      }

      id = R.id.tripInfoGroup;
      Group tripInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoGroup == null) {
        break missingId;
      }

      id = R.id.tripNumberTextView;
      AppCompatTextView tripNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripNumberTextView == null) {
        break missingId;
      }

      id = R.id.waitingTimeGroup;
      Group waitingTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (waitingTimeGroup == null) {
        break missingId;
      }

      id = R.id.waitingTimeImageView;
      AppCompatImageView waitingTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (waitingTimeImageView == null) {
        break missingId;
      }

      id = R.id.waitingTimeTextView;
      AppCompatTextView waitingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitingTimeTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every constructor argument is
      // non-null.
      return new LayoutJobStopDetailsBinding(rootView, addressTextView, contactNameGroup,
          contactNameImageView, contactNameTextView, contactPhoneGroup, contactPhoneImageView,
          contactPhoneTextView, meetingNotesGroup, meetingNotesImageView, meetingNotesTextView,
          meetingPointTextView, stopActionButton, tripInfoGroup, tripNumberTextView,
          waitingTimeGroup, waitingTimeImageView, waitingTimeTextView);
    }
    // getResourceName turns the failed numeric ID into its full resource name, for example one
    // ending in "id/contactNameGroup", so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; any later missing views go unreported
    // until this one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
