/*
 * Wraps the R.layout.layout__dialog_download_reports_bottom_buttom layout, whose whole tree is one
 * ButtonsConfirmView. inflate builds it and hands it to bind. bind checks for null, casts the root
 * once and stores it as both the root and bottomButtons. No child lookup takes place, and both
 * accessors return the same view.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;

public final class LayoutDialogDownloadReportsBottomButtomBinding implements ViewBinding {
  @NonNull
  private final ButtonsConfirmView rootView;

  @NonNull
  public final ButtonsConfirmView bottomButtons;

  private LayoutDialogDownloadReportsBottomButtomBinding(@NonNull ButtonsConfirmView rootView,
      @NonNull ButtonsConfirmView bottomButtons) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
  }

  @Override
  @NonNull
  public ButtonsConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogDownloadReportsBottomButtomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDownloadReportsBottomButtomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_download_reports_bottom_buttom, parent, false);
    if (attachToParent) {
      // Runs only when attaching is asked for, and needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDownloadReportsBottomButtomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any other view type.
    ButtonsConfirmView bottomButtons = (ButtonsConfirmView) rootView;

    return new LayoutDialogDownloadReportsBottomButtomBinding((ButtonsConfirmView) rootView, bottomButtons);
  }
}
