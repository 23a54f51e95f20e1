/*
 * Binds a dialog layout made of a LinearLayout root holding three SettingsCheckBox views and a
 * divider view. inflate produces the view tree and delegates to bind. bind resolves the four
 * children in a fixed order (popup box, divider, sound box, vibration box) and builds the binding
 * only when all are present. The first absent view stops the lookups and is the one named in the
 * thrown NullPointerException.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;

public final class LayoutDialogSoundSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsCheckBox popupCheckBox;

  /**
   * Typed only as View, so subclass-specific methods on the divider need a cast.
   */
  @NonNull
  public final View popupDivider;

  @NonNull
  public final SettingsCheckBox soundCheckBox;

  @NonNull
  public final SettingsCheckBox vibrationCheckBox;

  private LayoutDialogSoundSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsCheckBox popupCheckBox, @NonNull View popupDivider,
      @NonNull SettingsCheckBox soundCheckBox, @NonNull SettingsCheckBox vibrationCheckBox) {
    this.rootView = rootView;
    this.popupCheckBox = popupCheckBox;
    this.popupDivider = popupDivider;
    this.soundCheckBox = soundCheckBox;
    this.vibrationCheckBox = vibrationCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_sound_setting, parent, false);
    // Attaching is a separate step from inflation, so a true flag with a null parent fails here
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSoundSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. For example, if both popupDivider and soundCheckBox are absent,
      // id is left at R.id.popupDivider and only that one is named, because soundCheckBox is never
      // searched.
      id = R.id.popupCheckBox;
      SettingsCheckBox popupCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (popupCheckBox == null) {
        break missingId;
      }

      id = R.id.popupDivider;
      View popupDivider = ViewBindings.findChildViewById(rootView, id);
      if (popupDivider == null) {
        break missingId;
      }

      id = R.id.soundCheckBox;
      SettingsCheckBox soundCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (soundCheckBox == null) {
        break missingId;
      }

      id = R.id.vibrationCheckBox;
      SettingsCheckBox vibrationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (vibrationCheckBox == null) {
        break missingId;
      }

      // Every lookup succeeded to get here; the root cast requires the layout's top-level view to
      // be a LinearLayout.
      return new LayoutDialogSoundSettingBinding((LinearLayout) rootView, popupCheckBox,
          popupDivider, soundCheckBox, vibrationCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
