/*
 * Binds the views of the layout__item_prebooks_heat_zone layout to typed fields, so callers reach
 * the arrow image, the name, distance and three count text views, the favourite check box and the
 * divider without looking them up. Both inflate overloads create the item view and hand it to
 * bind. bind can also be called on a view inflated elsewhere. bind resolves each child by id and
 * stops at the first one it cannot find. The returned instance holds the root and the eight
 * children in final fields set once, so it reflects the views found at bind time.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemPrebooksHeatZoneBinding implements ViewBinding {
  /**
   * Reached only through getRoot; typed as ConstraintLayout because bind casts the root view to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView prebooksHeatZoneItemArrowImageView;

  @NonNull
  public final TextView prebooksHeatZoneItemBidsCountTextView;

  @NonNull
  public final TextView prebooksHeatZoneItemDistanceTextView;

  @NonNull
  public final View prebooksHeatZoneItemDividerView;

  @NonNull
  public final TextView prebooksHeatZoneItemDriversCountTextView;

  @NonNull
  public final CheckBox prebooksHeatZoneItemFavouriteCheckBox;

  @NonNull
  public final TextView prebooksHeatZoneItemNameTextView;

  @NonNull
  public final TextView prebooksHeatZoneItemPrebooksCountTextView;

  private LayoutItemPrebooksHeatZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView prebooksHeatZoneItemArrowImageView,
      @NonNull TextView prebooksHeatZoneItemBidsCountTextView,
      @NonNull TextView prebooksHeatZoneItemDistanceTextView,
      @NonNull View prebooksHeatZoneItemDividerView,
      @NonNull TextView prebooksHeatZoneItemDriversCountTextView,
      @NonNull CheckBox prebooksHeatZoneItemFavouriteCheckBox,
      @NonNull TextView prebooksHeatZoneItemNameTextView,
      @NonNull TextView prebooksHeatZoneItemPrebooksCountTextView) {
    this.rootView = rootView;
    this.prebooksHeatZoneItemArrowImageView = prebooksHeatZoneItemArrowImageView;
    this.prebooksHeatZoneItemBidsCountTextView = prebooksHeatZoneItemBidsCountTextView;
    this.prebooksHeatZoneItemDistanceTextView = prebooksHeatZoneItemDistanceTextView;
    this.prebooksHeatZoneItemDividerView = prebooksHeatZoneItemDividerView;
    this.prebooksHeatZoneItemDriversCountTextView = prebooksHeatZoneItemDriversCountTextView;
    this.prebooksHeatZoneItemFavouriteCheckBox = prebooksHeatZoneItemFavouriteCheckBox;
    this.prebooksHeatZoneItemNameTextView = prebooksHeatZoneItemNameTextView;
    this.prebooksHeatZoneItemPrebooksCountTextView = prebooksHeatZoneItemPrebooksCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the caller gets a detached root and must add getRoot() to
   * a container itself.
   */
  @NonNull
  public static LayoutItemPrebooksHeatZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPrebooksHeatZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the item root rather than
    // the parent, and passing the parent still lets the inflater build layout params for it. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout__item_prebooks_heat_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPrebooksHeatZoneBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break out of the labeled block it still holds the
    // id of the view that was not found.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the error at the end.
    missingId: {
      id = R.id.prebooksHeatZoneItem_arrowImageView;
      AppCompatImageView prebooksHeatZoneItemArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemArrowImageView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_bidsCountTextView;
      TextView prebooksHeatZoneItemBidsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemBidsCountTextView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_distanceTextView;
      TextView prebooksHeatZoneItemDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemDistanceTextView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_dividerView;
      View prebooksHeatZoneItemDividerView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemDividerView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_driversCountTextView;
      TextView prebooksHeatZoneItemDriversCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemDriversCountTextView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_favouriteCheckBox;
      CheckBox prebooksHeatZoneItemFavouriteCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemFavouriteCheckBox == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_nameTextView;
      TextView prebooksHeatZoneItemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemNameTextView == null) {
        break missingId;
      }

      id = R.id.prebooksHeatZoneItem_prebooksCountTextView;
      TextView prebooksHeatZoneItemPrebooksCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (prebooksHeatZoneItemPrebooksCountTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new LayoutItemPrebooksHeatZoneBinding((ConstraintLayout) rootView,
          prebooksHeatZoneItemArrowImageView, prebooksHeatZoneItemBidsCountTextView,
          prebooksHeatZoneItemDistanceTextView, prebooksHeatZoneItemDividerView,
          prebooksHeatZoneItemDriversCountTextView, prebooksHeatZoneItemFavouriteCheckBox,
          prebooksHeatZoneItemNameTextView, prebooksHeatZoneItemPrebooksCountTextView);
    }
    // Example: if the arrow and bids views resolve but the distance view does not, id holds
    // R.id.prebooksHeatZoneItem_distanceTextView. The message then names that view's full resource
    // name, and the remaining five views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
