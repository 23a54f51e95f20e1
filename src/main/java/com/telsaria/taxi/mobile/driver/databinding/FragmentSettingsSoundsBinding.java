/*
 * Wraps the sound settings screen's view tree and holds typed references to six of its children.
 * inflate loads the layout detached, optionally adds it to the given parent, and hands the root to
 * bind. bind looks up each required child by id in a fixed order, then passes them all to the
 * private constructor. When a lookup finds nothing, bind throws NullPointerException naming that
 * id, so a returned instance never holds a null view.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentSettingsSoundsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView notificationSettingsImage;

  @NonNull
  public final RelativeLayout notificationSettingsLayout;

  @NonNull
  public final TextView notificationSettingsTitle;

  @NonNull
  public final SettingsToolbarView toolbarView;

  @NonNull
  public final SettingsSeekBar volumeSoundsSeekBar;

  @NonNull
  public final TextView volumeSoundsTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is set once to
   * a non-null view.
   */
  private FragmentSettingsSoundsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView notificationSettingsImage,
      @NonNull RelativeLayout notificationSettingsLayout,
      @NonNull TextView notificationSettingsTitle, @NonNull SettingsToolbarView toolbarView,
      @NonNull SettingsSeekBar volumeSoundsSeekBar, @NonNull TextView volumeSoundsTextView) {
    this.rootView = rootView;
    this.notificationSettingsImage = notificationSettingsImage;
    this.notificationSettingsLayout = notificationSettingsLayout;
    this.notificationSettingsTitle = notificationSettingsTitle;
    this.toolbarView = toolbarView;
    this.volumeSoundsSeekBar = volumeSoundsSeekBar;
    this.volumeSoundsTextView = volumeSoundsTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the tree stays detached and gets no layout parameters from a
    // parent, so the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view, which bind
    // needs; a parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment__settings_sounds, parent, false);
    // Adding the view by hand keeps the returned root pointing at the layout rather than at
    // parent; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSoundsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    // Lookups run in field order, so when several views are absent only the first one checked is
    // named.
    missingId: {
      id = R.id.notificationSettingsImage;
      AppCompatImageView notificationSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsImage == null) {
        break missingId;
      }

      id = R.id.notificationSettingsLayout;
      RelativeLayout notificationSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsLayout == null) {
        break missingId;
      }

      id = R.id.notificationSettingsTitle;
      TextView notificationSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsTitle == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.volumeSoundsSeekBar;
      SettingsSeekBar volumeSoundsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSoundsSeekBar == null) {
        break missingId;
      }

      id = R.id.volumeSoundsTextView;
      TextView volumeSoundsTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeSoundsTextView == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentSettingsSoundsBinding((RelativeLayout) rootView, notificationSettingsImage,
          notificationSettingsLayout, notificationSettingsTitle, toolbarView, volumeSoundsSeekBar,
          volumeSoundsTextView);
    }
    // getResourceName yields the full package:type/entry form, so a missing toolbarView is
    // reported with a name ending in ":id/toolbarView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
