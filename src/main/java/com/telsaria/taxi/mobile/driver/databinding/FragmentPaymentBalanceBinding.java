/*
 * Holds typed references to the payment balance layout, whose root is a ConstraintLayout. The
 * inflate overloads build R.layout.fragment__payment_balance and pass its root to bind. bind finds
 * seven required views and builds the binding only when all are present. A missing one ends
 * binding with an exception naming that view. The constructor is private, so the public fields of
 * any instance are never null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentPaymentBalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout debtLayout;

  @NonNull
  public final AppCompatTextView debtTextView;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final AppCompatButton myCardsButton;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatButton payNowButton;

  @NonNull
  public final AppCompatTextView yourDebtIsTextView;

  /**
   * Reached only from bind, after all seven lookups have returned views.
   */
  private FragmentPaymentBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout debtLayout, @NonNull AppCompatTextView debtTextView,
      @NonNull AppCompatTextView messageTextView, @NonNull AppCompatButton myCardsButton,
      @NonNull AppCompatTextView nameTextView, @NonNull AppCompatButton payNowButton,
      @NonNull AppCompatTextView yourDebtIsTextView) {
    this.rootView = rootView;
    this.debtLayout = debtLayout;
    this.debtTextView = debtTextView;
    this.messageTextView = messageTextView;
    this.myCardsButton = myCardsButton;
    this.nameTextView = nameTextView;
    this.payNowButton = payNowButton;
    this.yourDebtIsTextView = yourDebtIsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and no container layout params are applied; the caller
    // must insert getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent; the
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment__payment_balance, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBalanceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Checks run from debtLayout down to yourDebtIsTextView, and the first miss wins. For example,
    // if myCardsButton and payNowButton are both absent, the three earlier checks pass and the
    // break leaves id = R.id.myCardsButton.
    missingId: {
      id = R.id.debtLayout;
      FrameLayout debtLayout = ViewBindings.findChildViewById(rootView, id);
      if (debtLayout == null) {
        break missingId;
      }

      id = R.id.debtTextView;
      AppCompatTextView debtTextView = ViewBindings.findChildViewById(rootView, id);
      if (debtTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.myCardsButton;
      AppCompatButton myCardsButton = ViewBindings.findChildViewById(rootView, id);
      if (myCardsButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.payNowButton;
      AppCompatButton payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.yourDebtIsTextView;
      AppCompatTextView yourDebtIsTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourDebtIsTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentPaymentBalanceBinding((ConstraintLayout) rootView, debtLayout, debtTextView,
          messageTextView, myCardsButton, nameTextView, payNowButton, yourDebtIsTextView);
    }
    // Reached only after a break; the ID is resolved to its resource name so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
