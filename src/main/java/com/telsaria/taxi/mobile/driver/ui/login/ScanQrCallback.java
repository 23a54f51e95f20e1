/*
 * Routes a QR scan activity's callbacks back to it. The Boolean activity result and each decoded
 * barcode result are passed to static handlers on the activity.
 */
package com.telsaria.taxi.mobile.driver.ui.login;

import androidx.activity.result.ActivityResultCallback;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

public final class ScanQrCallback implements DecodeCallback, ActivityResultCallback {

  public final ScanQrActivity activity;

  public ScanQrCallback(ScanQrActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object result) {
    ScanQrActivity.handlePermissionResult(activity, (Boolean) result);
  }

  @Override
  public final void onDecoded(Result result) {
    ScanQrActivity.handleDecodedResult(activity, result);
  }
}
