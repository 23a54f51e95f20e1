/*
 * Gives typed access to the display-mode settings layout: three radio buttons, a check box, a
 * taximeter view, a seek bar and a toolbar under a RelativeLayout root. The inflate overloads load
 * the layout and pass its root to bind, which checks all seven children before building the
 * holder.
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
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView;

public final class FragmentSettingsDisplayMiscBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a RelativeLayout, or the cast in bind fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like the other public fields, this is found by the ID of the same name and is never null once
   * bind has returned.
   */
  @NonNull
  public final SettingsRadioButton autoModeButton;

  @NonNull
  public final SettingsRadioButton dayModeButton;

  @NonNull
  public final SettingsRadioButton nightModeButton;

  @NonNull
  public final SettingsCheckBox overlayWidgetEnableCheckBox;

  @NonNull
  public final TaximeterView taximeterExampleView;

  @NonNull
  public final SettingsSeekBar taximeterSeekBar;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Only bind calls this, after all seven lookups have succeeded.
   */
  private FragmentSettingsDisplayMiscBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsRadioButton autoModeButton, @NonNull SettingsRadioButton dayModeButton,
      @NonNull SettingsRadioButton nightModeButton,
      @NonNull SettingsCheckBox overlayWidgetEnableCheckBox,
      @NonNull TaximeterView taximeterExampleView, @NonNull SettingsSeekBar taximeterSeekBar,
      @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.autoModeButton = autoModeButton;
    this.dayModeButton = dayModeButton;
    this.nightModeButton = nightModeButton;
    this.overlayWidgetEnableCheckBox = overlayWidgetEnableCheckBox;
    this.taximeterExampleView = taximeterExampleView;
    this.taximeterSeekBar = taximeterSeekBar;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDisplayMiscBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back detached, with no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentSettingsDisplayMiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root instead of parent, so bind receives the
    // right view.
    View root = inflater.inflate(R.layout.fragment__settings_display_misc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDisplayMiscBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the throw while id still names the failed lookup. If
    // autoModeButton is absent, the later six are never searched.
    missingId: {
      id = R.id.autoModeButton;
      SettingsRadioButton autoModeButton = ViewBindings.findChildViewById(rootView, id);
      if (autoModeButton == null) {
        break missingId;
      }

      id = R.id.dayModeButton;
      SettingsRadioButton dayModeButton = ViewBindings.findChildViewById(rootView, id);
      if (dayModeButton == null) {
        break missingId;
      }

      id = R.id.nightModeButton;
      SettingsRadioButton nightModeButton = ViewBindings.findChildViewById(rootView, id);
      if (nightModeButton == null) {
        break missingId;
      }

      id = R.id.overlayWidgetEnableCheckBox;
      SettingsCheckBox overlayWidgetEnableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (overlayWidgetEnableCheckBox == null) {
        break missingId;
      }

      id = R.id.taximeterExampleView;
      TaximeterView taximeterExampleView = ViewBindings.findChildViewById(rootView, id);
      if (taximeterExampleView == null) {
        break missingId;
      }

      id = R.id.taximeterSeekBar;
      SettingsSeekBar taximeterSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (taximeterSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root cast comes after every child check, so an absent child is reported first.
      return new FragmentSettingsDisplayMiscBinding((RelativeLayout) rootView, autoModeButton,
          dayModeButton, nightModeButton, overlayWidgetEnableCheckBox, taximeterExampleView,
          taximeterSeekBar, toolbarView);
    }
    // The resource name has the form package:type/entry, for example ending in
    // id/taximeterSeekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
