/*
 * Binds the settings seek bar layout, which has a RelativeLayout root holding an AppCompatSeekBar,
 * five scale views and a ConstraintLayout scale container. The root is inflated on its own and can
 * be added to a parent through the attach flag. bind resolves the seven children in a fixed order:
 * seek bar, scale1 through scale5, then the container. It constructs the binding only when every
 * one of them is present.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewSettingsSeekbarBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind casts whatever view it is given to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatSeekBar settingsSeekBar;

  /**
   * bind requires exactly the five scale ids; a layout lacking any of them makes bind throw, while
   * any extra scale views in the layout get no field.
   */
  @NonNull
  public final View settingsSeekBarScale1;

  @NonNull
  public final View settingsSeekBarScale2;

  @NonNull
  public final View settingsSeekBarScale3;

  @NonNull
  public final View settingsSeekBarScale4;

  @NonNull
  public final View settingsSeekBarScale5;

  @NonNull
  public final ConstraintLayout settingsSeekBarScaleContainer;

  private ViewSettingsSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatSeekBar settingsSeekBar, @NonNull View settingsSeekBarScale1,
      @NonNull View settingsSeekBarScale2, @NonNull View settingsSeekBarScale3,
      @NonNull View settingsSeekBarScale4, @NonNull View settingsSeekBarScale5,
      @NonNull ConstraintLayout settingsSeekBarScaleContainer) {
    this.rootView = rootView;
    this.settingsSeekBar = settingsSeekBar;
    this.settingsSeekBarScale1 = settingsSeekBarScale1;
    this.settingsSeekBarScale2 = settingsSeekBarScale2;
    this.settingsSeekBarScale3 = settingsSeekBarScale3;
    this.settingsSeekBarScale4 = settingsSeekBarScale4;
    this.settingsSeekBarScale5 = settingsSeekBarScale5;
    this.settingsSeekBarScaleContainer = settingsSeekBarScaleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params, and the add happens below; a null
    // parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.view__settings_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSeekbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The seek bar is checked first and the container last, so the error always names the
      // earliest missing id in that order.
      id = R.id.settingsSeekBar;
      AppCompatSeekBar settingsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBar == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scale1;
      View settingsSeekBarScale1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScale1 == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scale2;
      View settingsSeekBarScale2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScale2 == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scale3;
      View settingsSeekBarScale3 = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScale3 == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scale4;
      View settingsSeekBarScale4 = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScale4 == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scale5;
      View settingsSeekBarScale5 = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScale5 == null) {
        break missingId;
      }

      id = R.id.settingsSeekBar_scaleContainer;
      ConstraintLayout settingsSeekBarScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarScaleContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root to be a
      // RelativeLayout and otherwise throws ClassCastException.
      return new ViewSettingsSeekbarBinding((RelativeLayout) rootView, settingsSeekBar,
          settingsSeekBarScale1, settingsSeekBarScale2, settingsSeekBarScale3, settingsSeekBarScale4,
          settingsSeekBarScale5, settingsSeekBarScaleContainer);
    }
    // Example: if only settingsSeekBar_scale4 is missing, the first four lookups pass, the fifth
    // breaks out with id set to R.id.settingsSeekBar_scale4, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
