/*
 * Wraps layout_hips_ui_sdk_payment_content, whose ConstraintLayout root holds an included keypad,
 * the hipsSdkPaymentProgressContent ConstraintLayout, the init_progress ProgressBar and the
 * progressBarTitle TextView. bind finds the included view and passes it to
 * HipsSdkUiPaymentKeyboardContentBinding.bind, so the whole keypad is checked and exposed as one
 * nested binding rather than as loose views. An instance is built only once the nested binding and
 * every outer view exist.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

public final class LayoutHipsUiSdkPaymentContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding, not a view; its getRoot() is the included view found under this layout's
   * root.
   */
  @NonNull
  public final HipsSdkUiPaymentKeyboardContentBinding hipsSdkPaymentKeyboardContent;

  @NonNull
  public final ConstraintLayout hipsSdkPaymentProgressContent;

  @NonNull
  public final ProgressBar initProgress;

  @NonNull
  public final TextView progressBarTitle;

  public LayoutHipsUiSdkPaymentContentBinding(@NonNull ConstraintLayout root,
      @NonNull HipsSdkUiPaymentKeyboardContentBinding hipsSdkPaymentKeyboardContent,
      @NonNull ConstraintLayout hipsSdkPaymentProgressContent, @NonNull ProgressBar initProgress,
      @NonNull TextView progressBarTitle) {
    this.root = root;
    this.hipsSdkPaymentKeyboardContent = hipsSdkPaymentKeyboardContent;
    this.hipsSdkPaymentProgressContent = hipsSdkPaymentProgressContent;
    this.initProgress = initProgress;
    this.progressBarTitle = progressBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHipsUiSdkPaymentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHipsUiSdkPaymentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so root is always this layout's top view.
    View root = inflater.inflate(R.layout.layout_hips_ui_sdk_payment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHipsUiSdkPaymentContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hipsSdkPaymentKeyboardContent;
      View hipsSdkPaymentKeyboardContent = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkPaymentKeyboardContent == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming the missing keypad id, so such
      // a failure never reaches the error path below, and it happens before the three remaining
      // outer views are checked.
      HipsSdkUiPaymentKeyboardContentBinding binding_hipsSdkPaymentKeyboardContent = HipsSdkUiPaymentKeyboardContentBinding.bind(hipsSdkPaymentKeyboardContent);

      id = R.id.hipsSdkPaymentProgressContent;
      ConstraintLayout hipsSdkPaymentProgressContent = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkPaymentProgressContent == null) {
        break missingId;
      }

      // The id is R.id.init_progress, so the field name initProgress differs from the layout id.
      id = R.id.init_progress;
      ProgressBar initProgress = ViewBindings.findChildViewById(rootView, id);
      if (initProgress == null) {
        break missingId;
      }

      id = R.id.progressBarTitle;
      TextView progressBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTitle == null) {
        break missingId;
      }

      return new LayoutHipsUiSdkPaymentContentBinding((ConstraintLayout) rootView,
          binding_hipsSdkPaymentKeyboardContent, hipsSdkPaymentProgressContent, initProgress,
          progressBarTitle);
    }
    // Example: if the progress bar is absent, id equals R.id.init_progress, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
