/*
 * Lets a single object act as both the CameraX frame analyzer and an activity result callback for
 * a TaxicardScannerFragment, forwarding each frame or result to a static fragment handler along
 * with the stored fragment.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class TaxicardAnalyzerCallback implements ImageAnalysis.Analyzer, ActivityResultCallback {
    public final TaxicardScannerFragment fragment;

    public TaxicardAnalyzerCallback(TaxicardScannerFragment taxicardScannerFragment) {
        this.fragment = taxicardScannerFragment;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        TaxicardScannerFragment.onImageAnalyzed(this.fragment, imageProxy);
    }

    @Override
    public final void onActivityResult(Object result) {
        // The cast requires a launcher whose contract yields a Boolean.
        TaxicardScannerFragment.onPermissionResult(this.fragment, (Boolean) result);
    }
}
