/*
 * Binds one settings row: a RelativeLayout root with a leading icon, a trailing arrow icon and a
 * label. Inflation creates the row and hands its root to bind. bind resolves the three child views
 * and treats the root itself as settingsItemLayout, so getRoot and that field return the same
 * RelativeLayout.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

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

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutSettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView settingsItemArrowImageView;

  @NonNull
  public final AppCompatImageView settingsItemImageView;

  @NonNull
  public final RelativeLayout settingsItemLayout;

  @NonNull
  public final TextView settingsItemTextView;

  private LayoutSettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView settingsItemArrowImageView,
      @NonNull AppCompatImageView settingsItemImageView, @NonNull RelativeLayout settingsItemLayout,
      @NonNull TextView settingsItemTextView) {
    this.rootView = rootView;
    this.settingsItemArrowImageView = settingsItemArrowImageView;
    this.settingsItemImageView = settingsItemImageView;
    this.settingsItemLayout = settingsItemLayout;
    this.settingsItemTextView = settingsItemTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settingsItemArrowImageView;
      AppCompatImageView settingsItemArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemArrowImageView == null) {
        break missingId;
      }

      id = R.id.settingsItemImageView;
      AppCompatImageView settingsItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemImageView == null) {
        break missingId;
      }

      // settingsItemLayout is the root itself rather than a child, so it comes from a cast with no
      // lookup and no null check. ViewBindings.findChildViewById searches below the root and would
      // not return it. If the root is not a RelativeLayout, this cast throws before the label is
      // looked up.
      RelativeLayout settingsItemLayout = (RelativeLayout) rootView;

      id = R.id.settingsItemTextView;
      TextView settingsItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemTextView == null) {
        break missingId;
      }

      return new LayoutSettingsItemBinding((RelativeLayout) rootView, settingsItemArrowImageView,
          settingsItemImageView, settingsItemLayout, settingsItemTextView);
    }
    // getResourceName turns the stored ID into its full package, type and entry name, so the
    // message identifies the absent child. The arrow icon is checked first, so a row missing both
    // icons reports settingsItemArrowImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
