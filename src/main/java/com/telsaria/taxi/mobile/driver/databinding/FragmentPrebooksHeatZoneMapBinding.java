/*
 * Binds the prebooks heat zone map layout to typed, non-null references for its children: a bottom
 * sheet, a legend button and legend layout, a map container, a fragment container for point info,
 * a progress layout and a toolbar. inflate builds the view tree from the layout resource and
 * delegates to bind. bind checks all seven children in a fixed order. It either returns a fully
 * populated binding or throws, naming the first ID it could not find. The ConstraintLayout root is
 * reached only through getRoot.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentPrebooksHeatZoneMapBinding implements ViewBinding {
  /**
   * Kept private so the root is read only through getRoot, which fixes its type as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final FloatingActionButton legendButton;

  @NonNull
  public final LinearLayout legendLayout;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Host view for a child fragment; this binding only holds a reference to it and does nothing
   * with any fragment placed inside.
   */
  @NonNull
  public final FragmentContainerView pointInfoClusterContainer;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final ToolbarView toolbarView;

  private FragmentPrebooksHeatZoneMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull FloatingActionButton legendButton,
      @NonNull LinearLayout legendLayout, @NonNull FrameLayout mapContainer,
      @NonNull FragmentContainerView pointInfoClusterContainer,
      @NonNull ProgressLayout progressLayout, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.legendButton = legendButton;
    this.legendLayout = legendLayout;
    this.mapContainer = mapContainer;
    this.pointInfoClusterContainer = pointInfoClusterContainer;
    this.progressLayout = progressLayout;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrebooksHeatZoneMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this form when there is no parent: the view is created unattached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrebooksHeatZoneMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflation never attaches the view; the parent, if any, only
    // supplies layout params. The explicit addView below does the attaching. If attachToParent is
    // true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment__prebooks_heat_zone_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrebooksHeatZoneMapBinding bind(@NonNull View rootView) {
    // id is updated before each of the seven lookups, so when a lookup returns null the break
    // leaves id pointing at that view. For example, a layout without legendLayout passes the
    // bottomSheet and legendButton checks and exits with id equal to R.id.legendLayout.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.legendButton;
      FloatingActionButton legendButton = ViewBindings.findChildViewById(rootView, id);
      if (legendButton == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      LinearLayout legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.pointInfoClusterContainer;
      FragmentContainerView pointInfoClusterContainer = ViewBindings.findChildViewById(rootView, id);
      if (pointInfoClusterContainer == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws a
      // ClassCastException here, after every lookup has succeeded.
      return new FragmentPrebooksHeatZoneMapBinding((ConstraintLayout) rootView, bottomSheet,
          legendButton, legendLayout, mapContainer, pointInfoClusterContainer, progressLayout,
          toolbarView);
    }
    // Reached only through a break; getResourceName resolves the stored ID to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
