/*
 * Binds the fragment__settings_display_buttons layout: five SettingsRadioButton views and a
 * SettingsToolbarView under a RelativeLayout root. inflate builds the tree and hands it to bind.
 * bind resolves the six ids in order, throws at the first one it cannot find, and otherwise
 * creates the instance through the private constructor. Every field of a returned binding is
 * therefore non-null.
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
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentSettingsDisplayButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingsRadioButton pushAndHoldModeButton;

  @NonNull
  public final SettingsRadioButton pushAndHoldModeJobActionButton;

  @NonNull
  public final SettingsRadioButton shortClickModeButton;

  @NonNull
  public final SettingsRadioButton shortClickModeJobActionButton;

  @NonNull
  public final SettingsRadioButton swipeModeButton;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Private, so only bind constructs instances, after confirming each of the six child views
   * exists.
   */
  private FragmentSettingsDisplayButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsRadioButton pushAndHoldModeButton,
      @NonNull SettingsRadioButton pushAndHoldModeJobActionButton,
      @NonNull SettingsRadioButton shortClickModeButton,
      @NonNull SettingsRadioButton shortClickModeJobActionButton,
      @NonNull SettingsRadioButton swipeModeButton, @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.pushAndHoldModeButton = pushAndHoldModeButton;
    this.pushAndHoldModeJobActionButton = pushAndHoldModeJobActionButton;
    this.shortClickModeButton = shortClickModeButton;
    this.shortClickModeJobActionButton = shortClickModeJobActionButton;
    this.swipeModeButton = swipeModeButton;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDisplayButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDisplayButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root, which bind expects. When a
    // parent is given, it still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment__settings_display_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDisplayButtonsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // If pushAndHoldModeJobActionButton is absent, id stays at R.id.pushAndHoldModeJobActionButton
    // when the block exits, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.pushAndHoldModeButton;
      SettingsRadioButton pushAndHoldModeButton = ViewBindings.findChildViewById(rootView, id);
      if (pushAndHoldModeButton == null) {
        break missingId;
      }

      id = R.id.pushAndHoldModeJobActionButton;
      SettingsRadioButton pushAndHoldModeJobActionButton = ViewBindings.findChildViewById(rootView, id);
      if (pushAndHoldModeJobActionButton == null) {
        break missingId;
      }

      id = R.id.shortClickModeButton;
      SettingsRadioButton shortClickModeButton = ViewBindings.findChildViewById(rootView, id);
      if (shortClickModeButton == null) {
        break missingId;
      }

      id = R.id.shortClickModeJobActionButton;
      SettingsRadioButton shortClickModeJobActionButton = ViewBindings.findChildViewById(rootView, id);
      if (shortClickModeJobActionButton == null) {
        break missingId;
      }

      id = R.id.swipeModeButton;
      SettingsRadioButton swipeModeButton = ViewBindings.findChildViewById(rootView, id);
      if (swipeModeButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. Otherwise this cast throws ClassCastException after
      // every child lookup has succeeded.
      return new FragmentSettingsDisplayButtonsBinding((RelativeLayout) rootView,
          pushAndHoldModeButton, pushAndHoldModeJobActionButton, shortClickModeButton,
          shortClickModeJobActionButton, swipeModeButton, toolbarView);
    }
    // Turns the failed id into its resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
