/*
 * Holds typed references to the views of the fragment__settings_debug layout: nine
 * SettingsCheckBox views and a SettingsToolbarView under a RelativeLayout root. Callers either
 * inflate the layout with one of the two inflate methods or pass an already inflated tree to bind.
 * Both paths end in bind, which looks up each child by id and is the only caller of the private
 * constructor. Because bind throws as soon as one id is absent, every instance it returns has all
 * fields set, which is what lets them be declared non-null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

/**
 * Implements ViewBinding so that code working with any binding can reach the top view through
 * getRoot without knowing this concrete type.
 */
public final class FragmentSettingsDebugBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingsCheckBox showAtDropOffRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showAtIntermediateRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showAtPickUpRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showAwayFromDropRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showDropIn5RadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showFarAwayFromPickUpRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showFinishAllowanceMaxRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showFinishAllowanceMinRadiusCheckBox;

  @NonNull
  public final SettingsCheckBox showManualSWRadiusCheckBox;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Private, so bind is the only way to build an instance and its null checks cover every field.
   * Parameters follow the same alphabetical id order as the fields and the lookups.
   */
  private FragmentSettingsDebugBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsCheckBox showAtDropOffRadiusCheckBox,
      @NonNull SettingsCheckBox showAtIntermediateRadiusCheckBox,
      @NonNull SettingsCheckBox showAtPickUpRadiusCheckBox,
      @NonNull SettingsCheckBox showAwayFromDropRadiusCheckBox,
      @NonNull SettingsCheckBox showDropIn5RadiusCheckBox,
      @NonNull SettingsCheckBox showFarAwayFromPickUpRadiusCheckBox,
      @NonNull SettingsCheckBox showFinishAllowanceMaxRadiusCheckBox,
      @NonNull SettingsCheckBox showFinishAllowanceMinRadiusCheckBox,
      @NonNull SettingsCheckBox showManualSWRadiusCheckBox,
      @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.showAtDropOffRadiusCheckBox = showAtDropOffRadiusCheckBox;
    this.showAtIntermediateRadiusCheckBox = showAtIntermediateRadiusCheckBox;
    this.showAtPickUpRadiusCheckBox = showAtPickUpRadiusCheckBox;
    this.showAwayFromDropRadiusCheckBox = showAwayFromDropRadiusCheckBox;
    this.showDropIn5RadiusCheckBox = showDropIn5RadiusCheckBox;
    this.showFarAwayFromPickUpRadiusCheckBox = showFarAwayFromPickUpRadiusCheckBox;
    this.showFinishAllowanceMaxRadiusCheckBox = showFinishAllowanceMaxRadiusCheckBox;
    this.showFinishAllowanceMinRadiusCheckBox = showFinishAllowanceMinRadiusCheckBox;
    this.showManualSWRadiusCheckBox = showManualSWRadiusCheckBox;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Passing parent still lets it build layout parameters
    // suited to that container. Attaching by hand below keeps root as the layout's own top view;
    // with attachment the inflater would return parent instead, and bind would run on the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment__settings_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDebugBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Each break leaves this labelled block and skips the return, landing on the throw below with
    // id set to the failed lookup. For example, if showDropIn5RadiusCheckBox and toolbarView are
    // both absent, only showDropIn5RadiusCheckBox is reported, since it is checked fifth.
    missingId: {
      id = R.id.showAtDropOffRadiusCheckBox;
      SettingsCheckBox showAtDropOffRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showAtDropOffRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showAtIntermediateRadiusCheckBox;
      SettingsCheckBox showAtIntermediateRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showAtIntermediateRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showAtPickUpRadiusCheckBox;
      SettingsCheckBox showAtPickUpRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showAtPickUpRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showAwayFromDropRadiusCheckBox;
      SettingsCheckBox showAwayFromDropRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showAwayFromDropRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showDropIn5RadiusCheckBox;
      SettingsCheckBox showDropIn5RadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showDropIn5RadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showFarAwayFromPickUpRadiusCheckBox;
      SettingsCheckBox showFarAwayFromPickUpRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showFarAwayFromPickUpRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showFinishAllowanceMaxRadiusCheckBox;
      SettingsCheckBox showFinishAllowanceMaxRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showFinishAllowanceMaxRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showFinishAllowanceMinRadiusCheckBox;
      SettingsCheckBox showFinishAllowanceMinRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showFinishAllowanceMinRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.showManualSWRadiusCheckBox;
      SettingsCheckBox showManualSWRadiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showManualSWRadiusCheckBox == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // shows up here as ClassCastException even when all children exist.
      return new FragmentSettingsDebugBinding((RelativeLayout) rootView,
          showAtDropOffRadiusCheckBox, showAtIntermediateRadiusCheckBox,
          showAtPickUpRadiusCheckBox, showAwayFromDropRadiusCheckBox, showDropIn5RadiusCheckBox,
          showFarAwayFromPickUpRadiusCheckBox, showFinishAllowanceMaxRadiusCheckBox,
          showFinishAllowanceMinRadiusCheckBox, showManualSWRadiusCheckBox, toolbarView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
