/*
 * Gives typed access to the repair-mode settings layout: two buttons and a toolbar under a
 * ConstraintLayout root. inflate loads the layout and hands the root to bind, which finds all
 * three children or throws, naming the first one missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentSettingsRepairModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton clearDataButton;

  @NonNull
  public final AppCompatButton forceCloseButton;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Private, so instances come only from bind, with every child already found.
   */
  private FragmentSettingsRepairModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton clearDataButton, @NonNull AppCompatButton forceCloseButton,
      @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.clearDataButton = clearDataButton;
    this.forceCloseButton = forceCloseButton;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsRepairModeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, and its layout parameters are not built from any container.
    return inflate(inflater, null, false);
  }

  /**
   * Pass a non-null parent when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static FragmentSettingsRepairModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.fragment__settings_repair_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsRepairModeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return and reaches the throw with id holding the failed lookup. If
    // clearDataButton is absent, forceCloseButton and toolbarView are never searched.
    missingId: {
      id = R.id.clearDataButton;
      AppCompatButton clearDataButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDataButton == null) {
        break missingId;
      }

      id = R.id.forceCloseButton;
      AppCompatButton forceCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (forceCloseButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after all three children are
      // found.
      return new FragmentSettingsRepairModeBinding((ConstraintLayout) rootView, clearDataButton,
          forceCloseButton, toolbarView);
    }
    // getResourceName gives package:type/entry, so the message ends in, for example,
    // id/forceCloseButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
