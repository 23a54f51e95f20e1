/*
 * Holds typed references to the payment error layout, whose root is a ConstraintLayout with a
 * placeholder image, message and retry control. The inflate overloads build
 * R.layout.fragment__payment_error and pass its root to bind. bind requires all three views and
 * throws, naming the first one missing, when any is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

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

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentPaymentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView placeholderImageView;

  @NonNull
  public final AppCompatTextView placeholderMessage;

  /**
   * Bound as a text view rather than a button, so click handling is attached to an
   * AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView placeholderRetryButton;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private FragmentPaymentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView placeholderImageView,
      @NonNull AppCompatTextView placeholderMessage,
      @NonNull AppCompatTextView placeholderRetryButton) {
    this.rootView = rootView;
    this.placeholderImageView = placeholderImageView;
    this.placeholderMessage = placeholderMessage;
    this.placeholderRetryButton = placeholderRetryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach getRoot() and it keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is offered only for layout params; attaching here would make inflate return the
    // parent rather than the layout root needed by bind.
    View root = inflater.inflate(R.layout.fragment__payment_error, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentErrorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // The image is checked first, then the message, then the retry control. If only the retry
    // control is missing, id ends as R.id.placeholderRetryButton.
    missingId: {
      id = R.id.placeholderImageView;
      AppCompatImageView placeholderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImageView == null) {
        break missingId;
      }

      id = R.id.placeholderMessage;
      AppCompatTextView placeholderMessage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMessage == null) {
        break missingId;
      }

      id = R.id.placeholderRetryButton;
      AppCompatTextView placeholderRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (placeholderRetryButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new FragmentPaymentErrorBinding((ConstraintLayout) rootView, placeholderImageView,
          placeholderMessage, placeholderRetryButton);
    }
    // Resolves the recorded ID to a resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
