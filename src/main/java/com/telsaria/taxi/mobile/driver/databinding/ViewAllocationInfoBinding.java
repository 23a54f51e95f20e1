/*
 * Binds the allocation info views, which are inflated directly into a caller-supplied parent, so
 * the holder's root is that parent. inflate checks parent for null, attaches the layout's views to
 * it and calls bind on the parent. bind resolves two groups of three views by id, one for the
 * destination and one for the ETA, each with an image, a measure text and a value text. It builds
 * the holder only when all six are found and otherwise throws, naming the first missing id.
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

public final class ViewAllocationInfoBinding implements ViewBinding {
  /**
   * When built through inflate this is the caller's container, not a view created by this layout,
   * so getRoot returns the same parent the caller gave.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView destinationImageView;

  @NonNull
  public final AppCompatTextView destinationMeasureTextView;

  @NonNull
  public final AppCompatTextView destinationValueTextView;

  @NonNull
  public final AppCompatImageView etaImageView;

  @NonNull
  public final AppCompatTextView etaMeasureTextView;

  @NonNull
  public final AppCompatTextView etaValueTextView;

  private ViewAllocationInfoBinding(@NonNull View rootView,
      @NonNull AppCompatImageView destinationImageView,
      @NonNull AppCompatTextView destinationMeasureTextView,
      @NonNull AppCompatTextView destinationValueTextView,
      @NonNull AppCompatImageView etaImageView, @NonNull AppCompatTextView etaMeasureTextView,
      @NonNull AppCompatTextView etaValueTextView) {
    this.rootView = rootView;
    this.destinationImageView = destinationImageView;
    this.destinationMeasureTextView = destinationMeasureTextView;
    this.destinationValueTextView = destinationValueTextView;
    this.etaImageView = etaImageView;
    this.etaMeasureTextView = etaMeasureTextView;
    this.etaValueTextView = etaValueTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull does not stop a null argument at run time, so the check throws a
    // NullPointerException naming the parameter before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent makes the inflater attach the new views to it. The returned view
    // is ignored because bind looks everything up inside parent.
    inflater.inflate(R.layout.view__allocation_info, parent);
    // Binding parent instead of a separate inflated root is what ties getRoot to the container.
    return bind(parent);
  }

  @NonNull
  public static ViewAllocationInfoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Lookups follow field order, all destination views before the ETA views, and each sets id
    // before testing. If etaImageView and etaValueTextView were both missing, the three
    // destination lookups succeed and the error names etaImageView.
    missingId: {
      id = R.id.destinationImageView;
      AppCompatImageView destinationImageView = ViewBindings.findChildViewById(rootView, id);
      if (destinationImageView == null) {
        break missingId;
      }

      id = R.id.destinationMeasureTextView;
      AppCompatTextView destinationMeasureTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationMeasureTextView == null) {
        break missingId;
      }

      id = R.id.destinationValueTextView;
      AppCompatTextView destinationValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationValueTextView == null) {
        break missingId;
      }

      id = R.id.etaImageView;
      AppCompatImageView etaImageView = ViewBindings.findChildViewById(rootView, id);
      if (etaImageView == null) {
        break missingId;
      }

      id = R.id.etaMeasureTextView;
      AppCompatTextView etaMeasureTextView = ViewBindings.findChildViewById(rootView, id);
      if (etaMeasureTextView == null) {
        break missingId;
      }

      id = R.id.etaValueTextView;
      AppCompatTextView etaValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (etaValueTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ViewAllocationInfoBinding(rootView, destinationImageView,
          destinationMeasureTextView, destinationValueTextView, etaImageView, etaMeasureTextView,
          etaValueTextView);
    }
    // getResourceName turns the int id into its package:type/name form, so the exception text
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
