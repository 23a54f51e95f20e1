/*
 * Holds typed references to the views of the hips_sdk_ui_payment_keyboard_content layout: a
 * ConstraintLayout root, sixteen child views that are mostly TextViews, the demoDescription
 * EditText and the hipsSdkPaymentBtn Button. An instance comes either from inflate, which builds
 * the layout and hands its root to bind, or from bind directly on existing views, as
 * LayoutHipsUiSdkPaymentContentBinding.bind does for its included keypad. bind builds the object
 * only after every child is found, so an instance never holds a null view.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

public final class HipsSdkUiPaymentKeyboardContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView demoAmount;

  @NonNull
  public final EditText demoDescription;

  /**
   * The twelve key views, demoDigit0 to demoDigit9 plus demoDigit00 and demoDigitDel, are declared
   * as TextView rather than Button, so this binding exposes only TextView APIs on them.
   */
  @NonNull
  public final TextView demoDigit0;

  @NonNull
  public final TextView demoDigit00;

  @NonNull
  public final TextView demoDigit1;

  @NonNull
  public final TextView demoDigit2;

  @NonNull
  public final TextView demoDigit3;

  @NonNull
  public final TextView demoDigit4;

  @NonNull
  public final TextView demoDigit5;

  @NonNull
  public final TextView demoDigit6;

  @NonNull
  public final TextView demoDigit7;

  @NonNull
  public final TextView demoDigit8;

  @NonNull
  public final TextView demoDigit9;

  @NonNull
  public final TextView demoDigitDel;

  @NonNull
  public final Button hipsSdkPaymentBtn;

  @NonNull
  public final TextView hipsTitle;

  public HipsSdkUiPaymentKeyboardContentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView demoAmount, @NonNull EditText demoDescription,
      @NonNull TextView demoDigit0, @NonNull TextView demoDigit00, @NonNull TextView demoDigit1,
      @NonNull TextView demoDigit2, @NonNull TextView demoDigit3, @NonNull TextView demoDigit4,
      @NonNull TextView demoDigit5, @NonNull TextView demoDigit6, @NonNull TextView demoDigit7,
      @NonNull TextView demoDigit8, @NonNull TextView demoDigit9, @NonNull TextView demoDigitDel,
      @NonNull Button hipsSdkPaymentBtn, @NonNull TextView hipsTitle) {
    this.root = root;
    this.demoAmount = demoAmount;
    this.demoDescription = demoDescription;
    this.demoDigit0 = demoDigit0;
    this.demoDigit00 = demoDigit00;
    this.demoDigit1 = demoDigit1;
    this.demoDigit2 = demoDigit2;
    this.demoDigit3 = demoDigit3;
    this.demoDigit4 = demoDigit4;
    this.demoDigit5 = demoDigit5;
    this.demoDigit6 = demoDigit6;
    this.demoDigit7 = demoDigit7;
    this.demoDigit8 = demoDigit8;
    this.demoDigit9 = demoDigit9;
    this.demoDigitDel = demoDigitDel;
    this.hipsSdkPaymentBtn = hipsSdkPaymentBtn;
    this.hipsTitle = hipsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated root gets no container layout parameters and stays detached, so
   * the caller must add getRoot() to a hierarchy before it shows.
   */
  @NonNull
  public static HipsSdkUiPaymentKeyboardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, because the true branch calls
   * parent.addView.
   */
  @NonNull
  public static HipsSdkUiPaymentKeyboardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than parent while still using parent to build its layout parameters; the step below does any
    // attaching.
    View root = inflater.inflate(R.layout.hips_sdk_ui_payment_keyboard_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up ids in a fixed order, demoAmount first and hipsTitle last, and reports only the first
   * one that is absent; rootView must also be a ConstraintLayout, or the final cast throws
   * ClassCastException once every lookup has passed.
   */
  @NonNull
  public static HipsSdkUiPaymentKeyboardContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break leaves this block, skipping the return and reaching the single error path below
    // with id set to the failed lookup.
    missingId: {
      id = R.id.demoAmount;
      // The result type is inferred from the assignment, so a view with this id but of an
      // unrelated class fails with ClassCastException rather than the missing-view message.
      TextView demoAmount = ViewBindings.findChildViewById(rootView, id);
      if (demoAmount == null) {
        break missingId;
      }

      id = R.id.demoDescription;
      EditText demoDescription = ViewBindings.findChildViewById(rootView, id);
      if (demoDescription == null) {
        break missingId;
      }

      id = R.id.demoDigit0;
      TextView demoDigit0 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit0 == null) {
        break missingId;
      }

      id = R.id.demoDigit00;
      TextView demoDigit00 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit00 == null) {
        break missingId;
      }

      id = R.id.demoDigit1;
      TextView demoDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit1 == null) {
        break missingId;
      }

      id = R.id.demoDigit2;
      TextView demoDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit2 == null) {
        break missingId;
      }

      id = R.id.demoDigit3;
      TextView demoDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit3 == null) {
        break missingId;
      }

      id = R.id.demoDigit4;
      TextView demoDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit4 == null) {
        break missingId;
      }

      id = R.id.demoDigit5;
      TextView demoDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit5 == null) {
        break missingId;
      }

      id = R.id.demoDigit6;
      TextView demoDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit6 == null) {
        break missingId;
      }

      id = R.id.demoDigit7;
      TextView demoDigit7 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit7 == null) {
        break missingId;
      }

      id = R.id.demoDigit8;
      TextView demoDigit8 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit8 == null) {
        break missingId;
      }

      id = R.id.demoDigit9;
      TextView demoDigit9 = ViewBindings.findChildViewById(rootView, id);
      if (demoDigit9 == null) {
        break missingId;
      }

      id = R.id.demoDigitDel;
      TextView demoDigitDel = ViewBindings.findChildViewById(rootView, id);
      if (demoDigitDel == null) {
        break missingId;
      }

      id = R.id.hipsSdkPaymentBtn;
      Button hipsSdkPaymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkPaymentBtn == null) {
        break missingId;
      }

      id = R.id.hipsTitle;
      TextView hipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (hipsTitle == null) {
        break missingId;
      }

      return new HipsSdkUiPaymentKeyboardContentBinding((ConstraintLayout) rootView, demoAmount,
          demoDescription, demoDigit0, demoDigit00, demoDigit1, demoDigit2, demoDigit3, demoDigit4,
          demoDigit5, demoDigit6, demoDigit7, demoDigit8, demoDigit9, demoDigitDel,
          hipsSdkPaymentBtn, hipsTitle);
    }
    // Example: if demoDigit5 is absent, id still equals R.id.demoDigit5 here, and getResourceName
    // turns it into the full package:type/entry name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
