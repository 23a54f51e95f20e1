/*
 * Holds typed references to the three children of the current-address layout: an address text, a
 * meeting-notes text and a stop label. Callers either use inflate, which adds the layout into a
 * required parent and binds that parent, or call bind on a view that already holds these children.
 * Both paths end in bind, which looks up each child by id and throws at the first one that is
 * absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopLabelView;

public final class ViewCurrentAddressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView addressTextView;

  @NonNull
  public final AppCompatTextView meetingNotesTextView;

  /**
   * Typed as the app's StopLabelView, so the layout must use that class for this id or the cast in
   * the lookup's assignment fails.
   */
  @NonNull
  public final StopLabelView stopLabelTextView;

  private ViewCurrentAddressBinding(@NonNull View rootView, @NonNull AppCompatTextView addressTextView,
      @NonNull AppCompatTextView meetingNotesTextView, @NonNull StopLabelView stopLabelTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.meetingNotesTextView = meetingNotesTextView;
    this.stopLabelTextView = stopLabelTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCurrentAddressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a named exception before inflating, because the layout is
    // attached into parent and parent then becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view__current_address, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCurrentAddressBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.addressTextView;
      AppCompatTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.meetingNotesTextView;
      AppCompatTextView meetingNotesTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingNotesTextView == null) {
        break missingId;
      }

      id = R.id.stopLabelTextView;
      StopLabelView stopLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLabelTextView == null) {
        break missingId;
      }

      return new ViewCurrentAddressBinding((View) rootView, addressTextView, meetingNotesTextView,
          stopLabelTextView);
    }
    // Reached only by a break, so id still holds the first id whose lookup returned null; for
    // example, if the address is found but the notes are not, the message names
    // meetingNotesTextView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
