/*
 * Gives typed access to the start-menu settings layout: two TextView titles, seven radio buttons,
 * two LinearLayout groups and a toolbar under a RelativeLayout root. inflate loads the layout and
 * delegates to bind, which looks up all twelve children in a fixed order. bind returns a holder
 * only if every child is present; otherwise it throws, naming the first ID that was not found. The
 * fields are final and public, so callers read the views straight from the holder.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentSettingsDisplayStartMenuBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the incoming view to RelativeLayout, so any other root
   * type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the child found by the ID of the same name, and none is null after bind
   * returns.
   */
  @NonNull
  public final SettingsRadioButton dashboard;

  @NonNull
  public final TextView initiatingScreenTitle;

  @NonNull
  public final TextView initiatingStatusTitle;

  @NonNull
  public final SettingsRadioButton map;

  @NonNull
  public final SettingsRadioButton offline;

  /**
   * Both LinearLayout fields are separate required children; their lookup does not depend on
   * whether the radio buttons were found.
   */
  @NonNull
  public final LinearLayout offlineRadioButtonLayout;

  @NonNull
  public final SettingsRadioButton onBreak;

  @NonNull
  public final LinearLayout onBreakRadioButtonLayout;

  @NonNull
  public final SettingsRadioButton online;

  @NonNull
  public final SettingsRadioButton prebookedJobs;

  @NonNull
  public final SettingsRadioButton scheduledJobs;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Reached only from bind, so every argument has already been checked. Nothing is validated here.
   */
  private FragmentSettingsDisplayStartMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsRadioButton dashboard, @NonNull TextView initiatingScreenTitle,
      @NonNull TextView initiatingStatusTitle, @NonNull SettingsRadioButton map,
      @NonNull SettingsRadioButton offline, @NonNull LinearLayout offlineRadioButtonLayout,
      @NonNull SettingsRadioButton onBreak, @NonNull LinearLayout onBreakRadioButtonLayout,
      @NonNull SettingsRadioButton online, @NonNull SettingsRadioButton prebookedJobs,
      @NonNull SettingsRadioButton scheduledJobs, @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.dashboard = dashboard;
    this.initiatingScreenTitle = initiatingScreenTitle;
    this.initiatingStatusTitle = initiatingStatusTitle;
    this.map = map;
    this.offline = offline;
    this.offlineRadioButtonLayout = offlineRadioButtonLayout;
    this.onBreak = onBreak;
    this.onBreakRadioButtonLayout = onBreakRadioButtonLayout;
    this.online = online;
    this.prebookedJobs = prebookedJobs;
    this.scheduledJobs = scheduledJobs;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters are not generated from a container, and the view
   * is returned unattached.
   */
  @NonNull
  public static FragmentSettingsDisplayStartMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent ends in a NullPointerException from addView, so pass a
   * parent whenever attaching.
   */
  @NonNull
  public static FragmentSettingsDisplayStartMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here makes the inflater return the layout's root rather than parent, which is
    // what bind expects. Any attachment happens in the next step.
    View root = inflater.inflate(R.layout.fragment__settings_display_start_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays added.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDisplayStartMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return and reaches the throw with id set to the failed lookup. For
    // example, if both offline and online were missing, only offline is reported, since it is
    // searched first.
    missingId: {
      id = R.id.dashboard;
      SettingsRadioButton dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.initiatingScreenTitle;
      TextView initiatingScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (initiatingScreenTitle == null) {
        break missingId;
      }

      id = R.id.initiatingStatusTitle;
      TextView initiatingStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (initiatingStatusTitle == null) {
        break missingId;
      }

      id = R.id.map;
      SettingsRadioButton map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.offline;
      SettingsRadioButton offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      id = R.id.offlineRadioButtonLayout;
      LinearLayout offlineRadioButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineRadioButtonLayout == null) {
        break missingId;
      }

      id = R.id.onBreak;
      SettingsRadioButton onBreak = ViewBindings.findChildViewById(rootView, id);
      if (onBreak == null) {
        break missingId;
      }

      id = R.id.onBreakRadioButtonLayout;
      LinearLayout onBreakRadioButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (onBreakRadioButtonLayout == null) {
        break missingId;
      }

      id = R.id.online;
      SettingsRadioButton online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.prebookedJobs;
      SettingsRadioButton prebookedJobs = ViewBindings.findChildViewById(rootView, id);
      if (prebookedJobs == null) {
        break missingId;
      }

      id = R.id.scheduledJobs;
      SettingsRadioButton scheduledJobs = ViewBindings.findChildViewById(rootView, id);
      if (scheduledJobs == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root cast happens only after all twelve children are found.
      return new FragmentSettingsDisplayStartMenuBinding((RelativeLayout) rootView, dashboard,
          initiatingScreenTitle, initiatingStatusTitle, map, offline, offlineRadioButtonLayout,
          onBreak, onBreakRadioButtonLayout, online, prebookedJobs, scheduledJobs, toolbarView);
    }
    // The name comes back as package:type/entry, so the message ends in, for example,
    // id/scheduledJobs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
