/*
 * Binds the views of the fragment__settings_system layout to typed final fields, so callers can
 * reach them without looking them up. Callers get an instance in one of two ways: inflate builds
 * the layout and hands it to bind, or bind is called directly on a view tree that is already
 * inflated. bind finds each of the thirteen child views by id under the root. It builds the
 * binding only when all of them are present, and otherwise throws an exception that names the
 * first missing id. The root must be a RelativeLayout, and getRoot returns that same view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

/**
 * Every reference is assigned once, in a private constructor that only bind calls, so any instance
 * that exists holds all thirteen views non-null.
 */
public final class FragmentSettingsSystemBinding implements ViewBinding {
  /**
   * The field is private and typed as the layout's root class, so getRoot can meet the ViewBinding
   * contract while returning the concrete RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView defaultNavigatorArrowImage;

  @NonNull
  public final RelativeLayout defaultNavigatorLayout;

  @NonNull
  public final TextView defaultNavigatorTitle;

  @NonNull
  public final TextView defaultNavigatorValue;

  @NonNull
  public final LinearLayout repairModeLayout;

  @NonNull
  public final LinearLayout resetSettingsLayout;

  @NonNull
  public final SettingsCheckBox showTrafficCheckBox;

  @NonNull
  public final AppCompatImageView sumupArrowImageView;

  @NonNull
  public final RelativeLayout sumupLayout;

  @NonNull
  public final TextView sumupTextView;

  @NonNull
  public final SettingsToolbarView toolbarView;

  @NonNull
  public final SettingsCheckBox voiceControlCheckBox;

  @NonNull
  public final LinearLayout voiceControlLayout;

  /**
   * The constructor is private, so bind is the only way to build an instance, and bind calls it
   * only after every lookup has succeeded; each argument goes to the field of the same name.
   */
  private FragmentSettingsSystemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView defaultNavigatorArrowImage,
      @NonNull RelativeLayout defaultNavigatorLayout, @NonNull TextView defaultNavigatorTitle,
      @NonNull TextView defaultNavigatorValue, @NonNull LinearLayout repairModeLayout,
      @NonNull LinearLayout resetSettingsLayout, @NonNull SettingsCheckBox showTrafficCheckBox,
      @NonNull AppCompatImageView sumupArrowImageView, @NonNull RelativeLayout sumupLayout,
      @NonNull TextView sumupTextView, @NonNull SettingsToolbarView toolbarView,
      @NonNull SettingsCheckBox voiceControlCheckBox, @NonNull LinearLayout voiceControlLayout) {
    this.rootView = rootView;
    this.defaultNavigatorArrowImage = defaultNavigatorArrowImage;
    this.defaultNavigatorLayout = defaultNavigatorLayout;
    this.defaultNavigatorTitle = defaultNavigatorTitle;
    this.defaultNavigatorValue = defaultNavigatorValue;
    this.repairModeLayout = repairModeLayout;
    this.resetSettingsLayout = resetSettingsLayout;
    this.showTrafficCheckBox = showTrafficCheckBox;
    this.sumupArrowImageView = sumupArrowImageView;
    this.sumupLayout = sumupLayout;
    this.sumupTextView = sumupTextView;
    this.toolbarView = toolbarView;
    this.voiceControlCheckBox = voiceControlCheckBox;
    this.voiceControlLayout = voiceControlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form passes no parent, so the inflated root gets no layout params from a parent and is
   * not attached anywhere; the caller must place it in a view hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false still lets the inflater build the root's layout
    // params from the parent. Attaching is then done by hand below, so this method returns the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment__settings_system, parent, false);
    // A non-null parent is required when attachToParent is true; with a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSystemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the resource id
    // that failed, so all thirteen checks share one error path.
    missingId: {
      id = R.id.defaultNavigatorArrowImage;
      // findChildViewById searches the descendants of rootView. The order of these checks
      // therefore matters only for which id gets reported when several are absent.
      AppCompatImageView defaultNavigatorArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultNavigatorArrowImage == null) {
        break missingId;
      }

      id = R.id.defaultNavigatorLayout;
      RelativeLayout defaultNavigatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultNavigatorLayout == null) {
        break missingId;
      }

      id = R.id.defaultNavigatorTitle;
      TextView defaultNavigatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultNavigatorTitle == null) {
        break missingId;
      }

      id = R.id.defaultNavigatorValue;
      TextView defaultNavigatorValue = ViewBindings.findChildViewById(rootView, id);
      if (defaultNavigatorValue == null) {
        break missingId;
      }

      id = R.id.repairModeLayout;
      LinearLayout repairModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (repairModeLayout == null) {
        break missingId;
      }

      id = R.id.resetSettingsLayout;
      LinearLayout resetSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetSettingsLayout == null) {
        break missingId;
      }

      id = R.id.showTrafficCheckBox;
      SettingsCheckBox showTrafficCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showTrafficCheckBox == null) {
        break missingId;
      }

      id = R.id.sumupArrowImageView;
      AppCompatImageView sumupArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (sumupArrowImageView == null) {
        break missingId;
      }

      id = R.id.sumupLayout;
      RelativeLayout sumupLayout = ViewBindings.findChildViewById(rootView, id);
      if (sumupLayout == null) {
        break missingId;
      }

      id = R.id.sumupTextView;
      TextView sumupTextView = ViewBindings.findChildViewById(rootView, id);
      if (sumupTextView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.voiceControlCheckBox;
      SettingsCheckBox voiceControlCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (voiceControlCheckBox == null) {
        break missingId;
      }

      id = R.id.voiceControlLayout;
      LinearLayout voiceControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceControlLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. A root of any other class fails here with a
      // ClassCastException, even if every child was found.
      return new FragmentSettingsSystemBinding((RelativeLayout) rootView,
          defaultNavigatorArrowImage, defaultNavigatorLayout, defaultNavigatorTitle,
          defaultNavigatorValue, repairModeLayout, resetSettingsLayout, showTrafficCheckBox,
          sumupArrowImageView, sumupLayout, sumupTextView, toolbarView, voiceControlCheckBox,
          voiceControlLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // the toolbarView lookup failed, the message ends with the name of R.id.toolbarView instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
