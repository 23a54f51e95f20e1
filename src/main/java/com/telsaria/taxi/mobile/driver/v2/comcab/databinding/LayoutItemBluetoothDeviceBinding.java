/*
 * Binds one Bluetooth device row layout, exposing its icon, name and address text views as typed
 * fields. Inflate builds the row from the layout resource and passes the root to bind. Bind
 * requires all three children under a ConstraintLayout root and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

/**
 * Fields are final and assigned only by the private constructor, so a binding always refers to one
 * fixed row.
 */
public final class LayoutItemBluetoothDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bluetoothDeviceIcon;

  @NonNull
  public final AppCompatTextView bluetoothDeviceMac;

  @NonNull
  public final AppCompatTextView bluetoothDeviceName;

  /**
   * Reached only from bind once all three views were found.
   */
  private LayoutItemBluetoothDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bluetoothDeviceIcon,
      @NonNull AppCompatTextView bluetoothDeviceMac,
      @NonNull AppCompatTextView bluetoothDeviceName) {
    this.rootView = rootView;
    this.bluetoothDeviceIcon = bluetoothDeviceIcon;
    this.bluetoothDeviceMac = bluetoothDeviceMac;
    this.bluetoothDeviceName = bluetoothDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attachToRoot false gives the row layout params that fit that
    // parent while keeping the row itself as the result.
    View root = inflater.inflate(R.layout.layout__item_bluetooth_device, parent, false);
    if (attachToParent) {
      // attachToParent true is only valid with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any row view holding these ids; lookups search only below rootView.
   */
  @NonNull
  public static LayoutItemBluetoothDeviceBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // The icon is checked first, then the address, then the name; that order fixes which id the
      // message reports when several are absent.
      id = R.id.bluetoothDeviceIcon;
      AppCompatImageView bluetoothDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDeviceIcon == null) {
        break missingId;
      }

      id = R.id.bluetoothDeviceMac;
      AppCompatTextView bluetoothDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDeviceMac == null) {
        break missingId;
      }

      id = R.id.bluetoothDeviceName;
      AppCompatTextView bluetoothDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDeviceName == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a ConstraintLayout.
      return new LayoutItemBluetoothDeviceBinding((ConstraintLayout) rootView, bluetoothDeviceIcon,
          bluetoothDeviceMac, bluetoothDeviceName);
    }
    // id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
