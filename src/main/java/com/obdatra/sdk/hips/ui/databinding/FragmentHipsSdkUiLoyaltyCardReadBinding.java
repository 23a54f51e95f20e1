/*
 * Holds the views of the loyalty card read layout. bind looks up the toolbar, the animation and
 * the status text in that order, and wraps the toolbar in its own binding. The first missing view
 * stops the lookup and ends in an exception that names its id. Both inflate overloads finish in
 * bind, so every instance has passed the same checks.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.obdatra.sdk.hips.ui.R;

/**
 * Binding for the loyalty card swipe screen; the root itself is hipsSdkLoyaltyCardReadContent.
 */
public final class FragmentHipsSdkUiLoyaltyCardReadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This field is filled from rootView itself, not from a lookup, so bind can never report it as
   * missing.
   */
  @NonNull
  public final ConstraintLayout hipsSdkLoyaltyCardReadContent;

  /**
   * An included toolbar, kept as a ToolbarHipsSdkToolbarTransparentBinding rather than as a plain
   * View.
   */
  @NonNull
  public final ToolbarHipsSdkToolbarTransparentBinding hipsSdkLoyaltyCardReadToolbar;

  @NonNull
  public final LottieAnimationView hipsSdkLoyaltyCardReadAnimation;

  @NonNull
  public final TextView hipsSdkLoyaltyCardReadStatus;

  /**
   * Private, so an instance only ever comes from bind, after the three looked-up views have all
   * been found.
   */
  private FragmentHipsSdkUiLoyaltyCardReadBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout hipsSdkLoyaltyCardReadContent, @NonNull ToolbarHipsSdkToolbarTransparentBinding hipsSdkLoyaltyCardReadToolbar, @NonNull LottieAnimationView hipsSdkLoyaltyCardReadAnimation, @NonNull TextView hipsSdkLoyaltyCardReadStatus) {
    this.root = root;
    this.hipsSdkLoyaltyCardReadContent = hipsSdkLoyaltyCardReadContent;
    this.hipsSdkLoyaltyCardReadToolbar = hipsSdkLoyaltyCardReadToolbar;
    this.hipsSdkLoyaltyCardReadAnimation = hipsSdkLoyaltyCardReadAnimation;
    this.hipsSdkLoyaltyCardReadStatus = hipsSdkLoyaltyCardReadStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHipsSdkUiLoyaltyCardReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHipsSdkUiLoyaltyCardReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the layout's own root, which bind expects; the parent only
    // supplies layout params, and attaching happens through addView.
    View root = inflater.inflate(R.layout.fragment_hips_sdk_ui_loyalty_card_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHipsSdkUiLoyaltyCardReadBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.hipsSdkLoyaltyCardReadToolbar;
      View hipsSdkLoyaltyCardReadToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkLoyaltyCardReadToolbarView == null) {
        break missingId;
      }
      // The found toolbar view is wrapped by its own binding's bind before the next lookup.
      ToolbarHipsSdkToolbarTransparentBinding hipsSdkLoyaltyCardReadToolbar = ToolbarHipsSdkToolbarTransparentBinding.bind(hipsSdkLoyaltyCardReadToolbarView);

      id = R.id.hipsSdkLoyaltyCardReadAnimation;
      LottieAnimationView hipsSdkLoyaltyCardReadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkLoyaltyCardReadAnimation == null) {
        break missingId;
      }

      id = R.id.hipsSdkLoyaltyCardReadStatus;
      TextView hipsSdkLoyaltyCardReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkLoyaltyCardReadStatus == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout twice, once for root and once for the content field;
      // any other root type throws ClassCastException.
      return new FragmentHipsSdkUiLoyaltyCardReadBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, hipsSdkLoyaltyCardReadToolbar, hipsSdkLoyaltyCardReadAnimation, hipsSdkLoyaltyCardReadStatus);
    }
    // Turns the remembered id into its resource name. A missing status TextView, for example,
    // gives a message ending in id/hipsSdkLoyaltyCardReadStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
