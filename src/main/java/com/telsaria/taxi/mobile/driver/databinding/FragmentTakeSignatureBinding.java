/*
 * Holds typed references to the three views of the signature layout under its ConstraintLayout
 * root. inflate creates that tree, attaches it only when asked, and then calls bind; bind can also
 * wrap a root inflated elsewhere. bind resolves the views by id in a fixed order and throws at the
 * first one absent, so a returned instance never holds a missing view.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.edit.views.SignCanvasView;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;

public final class FragmentTakeSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsConfirmView confirmButtonsView;

  /**
   * SignCanvasView is a project view type; the layout must declare this class under
   * R.id.signatureCanvasView or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final SignCanvasView signatureCanvasView;

  @NonNull
  public final AppCompatTextView signedByTextView;

  private FragmentTakeSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsConfirmView confirmButtonsView, @NonNull SignCanvasView signatureCanvasView,
      @NonNull AppCompatTextView signedByTextView) {
    this.rootView = rootView;
    this.confirmButtonsView = confirmButtonsView;
    this.signatureCanvasView = signatureCanvasView;
    this.signedByTextView = signedByTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakeSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller places getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakeSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs, instead
    // of the parent.
    View root = inflater.inflate(R.layout.fragment__take_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakeSignatureBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    // Example: with confirmButtonsView present but signatureCanvasView missing, the block exits at
    // the second lookup and signedByTextView is never searched.
    missingId: {
      id = R.id.confirmButtonsView;
      ButtonsConfirmView confirmButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonsView == null) {
        break missingId;
      }

      id = R.id.signatureCanvasView;
      SignCanvasView signatureCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (signatureCanvasView == null) {
        break missingId;
      }

      id = R.id.signedByTextView;
      AppCompatTextView signedByTextView = ViewBindings.findChildViewById(rootView, id);
      if (signedByTextView == null) {
        break missingId;
      }

      return new FragmentTakeSignatureBinding((ConstraintLayout) rootView, confirmButtonsView,
          signatureCanvasView, signedByTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
