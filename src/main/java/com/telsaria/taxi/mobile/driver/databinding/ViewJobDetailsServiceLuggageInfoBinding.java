/*
 * Binds the service text, the passenger and bag count text views and a divider of a layout that is
 * inflated straight into a caller-given parent. inflate rejects a null parent, adds the layout's
 * views to that parent and binds against it, so the parent doubles as the binding's root. bind
 * looks the five views up in a fixed order and throws with the resource name of the first one not
 * found. Only a complete set produces a binding.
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

public final class ViewJobDetailsServiceLuggageInfoBinding implements ViewBinding {
  /**
   * The parent the layout was inflated into, or whatever view bind was handed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView largeBagsCountTextView;

  @NonNull
  public final AppCompatTextView passengerCountTextView;

  @NonNull
  public final AppCompatTextView regularBagsCountTextView;

  /**
   * Typed only as View, so bind accepts any kind of view under this id.
   */
  @NonNull
  public final View serviceDivider;

  @NonNull
  public final AppCompatTextView serviceTextView;

  private ViewJobDetailsServiceLuggageInfoBinding(@NonNull View rootView,
      @NonNull AppCompatTextView largeBagsCountTextView,
      @NonNull AppCompatTextView passengerCountTextView,
      @NonNull AppCompatTextView regularBagsCountTextView, @NonNull View serviceDivider,
      @NonNull AppCompatTextView serviceTextView) {
    this.rootView = rootView;
    this.largeBagsCountTextView = largeBagsCountTextView;
    this.passengerCountTextView = passengerCountTextView;
    this.regularBagsCountTextView = regularBagsCountTextView;
    this.serviceDivider = serviceDivider;
    this.serviceTextView = serviceTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobDetailsServiceLuggageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused because the layout's views need a container to be added to, and the
    // binding uses that container as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the new views to parent; the returned view is not kept because parent is what bind
    // receives.
    inflater.inflate(R.layout.view__job_details_service_luggage_info, parent);
    // The lookups search all of parent's children, so a view with the same id that was already
    // under parent may be returned instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static ViewJobDetailsServiceLuggageInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.largeBagsCountTextView;
      AppCompatTextView largeBagsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (largeBagsCountTextView == null) {
        break missingId;
      }

      id = R.id.passengerCountTextView;
      AppCompatTextView passengerCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (passengerCountTextView == null) {
        break missingId;
      }

      id = R.id.regularBagsCountTextView;
      AppCompatTextView regularBagsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (regularBagsCountTextView == null) {
        break missingId;
      }

      id = R.id.serviceDivider;
      View serviceDivider = ViewBindings.findChildViewById(rootView, id);
      if (serviceDivider == null) {
        break missingId;
      }

      id = R.id.serviceTextView;
      AppCompatTextView serviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceTextView == null) {
        break missingId;
      }

      return new ViewJobDetailsServiceLuggageInfoBinding(rootView, largeBagsCountTextView,
          passengerCountTextView, regularBagsCountTextView, serviceDivider, serviceTextView);
    }
    // Reached only through a break. For example, a layout without regularBagsCountTextView ends
    // here with id set to R.id.regularBagsCountTextView, after the first two lookups have
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
