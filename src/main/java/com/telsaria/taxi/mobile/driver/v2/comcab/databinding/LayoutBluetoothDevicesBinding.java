/*
 * Gives typed access to the views of the layout__bluetooth_devices layout: an error message area,
 * a scroll view and three device rows for printer, taximeter and terminal. The inflate overloads
 * build the tree without attaching it, add the root to the parent when asked, and then call bind.
 * bind looks up fifteen ids in a fixed order and either passes them all, with the RelativeLayout
 * root, to the private constructor or throws, naming the first id that is missing. The fields are
 * final, so a binding always points at the views found when bind ran.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

/**
 * Instances can only be created through bind or inflate, because the constructor is private.
 */
public final class LayoutBluetoothDevicesBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * errorMessageContainer and errorMessageTextView form the error area, separate from the three
   * device rows.
   */
  @NonNull
  public final LinearLayout errorMessageContainer;

  @NonNull
  public final AppCompatTextView errorMessageTextView;

  /**
   * The printer, taximeter and terminal rows each add four fields of the same shape: a
   * RelativeLayout row, a title text, a device text and an arrow image.
   */
  @NonNull
  public final AppCompatImageView printerArrowImageView;

  @NonNull
  public final AppCompatTextView printerDeviceTextView;

  @NonNull
  public final RelativeLayout printerLayout;

  @NonNull
  public final AppCompatTextView printerTitleTextView;

  /**
   * This is the framework ScrollView, unlike the NestedScrollView used by the taxicard screen.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView taximeterArrowImageView;

  @NonNull
  public final AppCompatTextView taximeterDeviceTextView;

  @NonNull
  public final RelativeLayout taximeterLayout;

  @NonNull
  public final AppCompatTextView taximeterTitleTextView;

  @NonNull
  public final AppCompatImageView terminalArrowImageView;

  @NonNull
  public final AppCompatTextView terminalDeviceTextView;

  @NonNull
  public final RelativeLayout terminalLayout;

  @NonNull
  public final AppCompatTextView terminalTitleTextView;

  /**
   * Stores the views only; bind has already rejected nulls before this runs.
   */
  private LayoutBluetoothDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout errorMessageContainer,
      @NonNull AppCompatTextView errorMessageTextView,
      @NonNull AppCompatImageView printerArrowImageView,
      @NonNull AppCompatTextView printerDeviceTextView,
      @NonNull RelativeLayout printerLayout,
      @NonNull AppCompatTextView printerTitleTextView,
      @NonNull ScrollView scrollView,
      @NonNull AppCompatImageView taximeterArrowImageView,
      @NonNull AppCompatTextView taximeterDeviceTextView,
      @NonNull RelativeLayout taximeterLayout,
      @NonNull AppCompatTextView taximeterTitleTextView,
      @NonNull AppCompatImageView terminalArrowImageView,
      @NonNull AppCompatTextView terminalDeviceTextView,
      @NonNull RelativeLayout terminalLayout,
      @NonNull AppCompatTextView terminalTitleTextView) {
    this.rootView = rootView;
    this.errorMessageContainer = errorMessageContainer;
    this.errorMessageTextView = errorMessageTextView;
    this.printerArrowImageView = printerArrowImageView;
    this.printerDeviceTextView = printerDeviceTextView;
    this.printerLayout = printerLayout;
    this.printerTitleTextView = printerTitleTextView;
    this.scrollView = scrollView;
    this.taximeterArrowImageView = taximeterArrowImageView;
    this.taximeterDeviceTextView = taximeterDeviceTextView;
    this.taximeterLayout = taximeterLayout;
    this.taximeterTitleTextView = taximeterTitleTextView;
    this.terminalArrowImageView = terminalArrowImageView;
    this.terminalDeviceTextView = terminalDeviceTextView;
    this.terminalLayout = terminalLayout;
    this.terminalTitleTextView = terminalTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout params, so whoever
   * adds it later must supply them.
   */
  @NonNull
  public static LayoutBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, which bind
    // depends on; parent may still provide layout params.
    View root = inflater.inflate(R.layout.layout__bluetooth_devices, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a RelativeLayout. Lookups run in the listed order, so
   * when several views are missing only the first is reported.
   */
  @NonNull
  public static LayoutBluetoothDevicesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // id is reassigned before every lookup so that the code after the block can name the failing
      // view.
      id = R.id.errorMessageContainer;
      LinearLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.errorMessageTextView;
      AppCompatTextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.printerArrowImageView;
      AppCompatImageView printerArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (printerArrowImageView == null) {
        break missingId;
      }

      id = R.id.printerDeviceTextView;
      AppCompatTextView printerDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (printerDeviceTextView == null) {
        break missingId;
      }

      id = R.id.printerLayout;
      RelativeLayout printerLayout = ViewBindings.findChildViewById(rootView, id);
      if (printerLayout == null) {
        break missingId;
      }

      id = R.id.printerTitleTextView;
      AppCompatTextView printerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (printerTitleTextView == null) {
        break missingId;
      }

      // The id scrollView is also used in the taxicard layout, but each layout's ids are looked up
      // only within its own root.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.taximeterArrowImageView;
      AppCompatImageView taximeterArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (taximeterArrowImageView == null) {
        break missingId;
      }

      id = R.id.taximeterDeviceTextView;
      AppCompatTextView taximeterDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (taximeterDeviceTextView == null) {
        break missingId;
      }

      id = R.id.taximeterLayout;
      RelativeLayout taximeterLayout = ViewBindings.findChildViewById(rootView, id);
      if (taximeterLayout == null) {
        break missingId;
      }

      id = R.id.taximeterTitleTextView;
      AppCompatTextView taximeterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (taximeterTitleTextView == null) {
        break missingId;
      }

      id = R.id.terminalArrowImageView;
      AppCompatImageView terminalArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (terminalArrowImageView == null) {
        break missingId;
      }

      id = R.id.terminalDeviceTextView;
      AppCompatTextView terminalDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (terminalDeviceTextView == null) {
        break missingId;
      }

      id = R.id.terminalLayout;
      RelativeLayout terminalLayout = ViewBindings.findChildViewById(rootView, id);
      if (terminalLayout == null) {
        break missingId;
      }

      id = R.id.terminalTitleTextView;
      AppCompatTextView terminalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (terminalTitleTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutBluetoothDevicesBinding((RelativeLayout) rootView, errorMessageContainer,
          errorMessageTextView, printerArrowImageView, printerDeviceTextView, printerLayout,
          printerTitleTextView, scrollView, taximeterArrowImageView, taximeterDeviceTextView,
          taximeterLayout, taximeterTitleTextView, terminalArrowImageView, terminalDeviceTextView,
          terminalLayout, terminalTitleTextView);
    }
    // Reached only through a break. For example, if terminalLayout is the only view absent,
    // fourteen lookups succeed and its full resource name is used here.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled binding keeps every public field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
