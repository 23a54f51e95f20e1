/*
 * Binds the address-search map marker layout's children to typed final fields: a marker image, a
 * label text, a dots progress bar, a shadow pin and a shadow image. inflate adds the layout's
 * views directly into a parent the caller supplies, then runs bind on that parent, so the parent
 * itself becomes the binding's root. bind looks up the five children by id in a fixed order. It
 * builds the binding only when all five are found, and otherwise throws an exception naming the
 * first id that is missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.DotsProgressBar;

public final class ViewSearchAddressMapMarkerBinding implements ViewBinding {
  /**
   * The view the children were found under; when the binding comes from inflate, this is the
   * caller's parent rather than a new view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView searchAddressMarkerMarkerImageView;

  @NonNull
  public final AppCompatTextView searchAddressMarkerMarkerLabelTextView;

  @NonNull
  public final DotsProgressBar searchAddressMarkerProgressBar;

  @NonNull
  public final View searchAddressMarkerShadowPin;

  @NonNull
  public final AppCompatImageView searchAddressMarkerShadowView;

  private ViewSearchAddressMapMarkerBinding(@NonNull View rootView,
      @NonNull AppCompatImageView searchAddressMarkerMarkerImageView,
      @NonNull AppCompatTextView searchAddressMarkerMarkerLabelTextView,
      @NonNull DotsProgressBar searchAddressMarkerProgressBar,
      @NonNull View searchAddressMarkerShadowPin,
      @NonNull AppCompatImageView searchAddressMarkerShadowView) {
    this.rootView = rootView;
    this.searchAddressMarkerMarkerImageView = searchAddressMarkerMarkerImageView;
    this.searchAddressMarkerMarkerLabelTextView = searchAddressMarkerMarkerLabelTextView;
    this.searchAddressMarkerProgressBar = searchAddressMarkerProgressBar;
    this.searchAddressMarkerShadowPin = searchAddressMarkerShadowPin;
    this.searchAddressMarkerShadowView = searchAddressMarkerShadowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAddressMapMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are placed straight into it and it then
    // serves as the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so they are its children once this returns.
    inflater.inflate(R.layout.view__search_address_map_marker, parent);
    // The return value of inflate is ignored because parent is the view that gets bound and
    // returned by getRoot.
    return bind(parent);
  }

  @NonNull
  public static ViewSearchAddressMapMarkerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup is checked before the next one runs; the first null leaves the block with id
      // still holding that lookup, so later ids are never searched.
      id = R.id.searchAddressMarker_markerImageView;
      AppCompatImageView searchAddressMarkerMarkerImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressMarkerMarkerImageView == null) {
        break missingId;
      }

      id = R.id.searchAddressMarker_markerLabelTextView;
      AppCompatTextView searchAddressMarkerMarkerLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressMarkerMarkerLabelTextView == null) {
        break missingId;
      }

      id = R.id.searchAddressMarker_progressBar;
      DotsProgressBar searchAddressMarkerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressMarkerProgressBar == null) {
        break missingId;
      }

      id = R.id.searchAddressMarker_shadowPin;
      View searchAddressMarkerShadowPin = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressMarkerShadowPin == null) {
        break missingId;
      }

      id = R.id.searchAddressMarker_shadowView;
      AppCompatImageView searchAddressMarkerShadowView = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressMarkerShadowView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view, which keeps every public field
      // non-null.
      return new ViewSearchAddressMapMarkerBinding(rootView, searchAddressMarkerMarkerImageView,
          searchAddressMarkerMarkerLabelTextView, searchAddressMarkerProgressBar,
          searchAddressMarkerShadowPin, searchAddressMarkerShadowView);
    }
    // Example: if the progress bar is absent, the third check breaks out with id still
    // R.id.searchAddressMarker_progressBar, and getResourceName turns it into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
