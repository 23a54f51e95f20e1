/*
 * Wraps the card row layout so callers reach its six child views through typed fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind, which
 * resolves every child once and throws if one is absent. Code that already holds an inflated card
 * row can call bind directly.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutCardViewHolderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cardNumberTextView;

  @NonNull
  public final AppCompatImageView cardTypeImageView;

  @NonNull
  public final AppCompatEditText cvcEditText;

  @NonNull
  public final AppCompatTextView enterCvcTextView;

  @NonNull
  public final View outlineView;

  @NonNull
  public final AppCompatImageButton removeButton;

  private LayoutCardViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cardNumberTextView, @NonNull AppCompatImageView cardTypeImageView,
      @NonNull AppCompatEditText cvcEditText, @NonNull AppCompatTextView enterCvcTextView,
      @NonNull View outlineView, @NonNull AppCompatImageButton removeButton) {
    this.rootView = rootView;
    this.cardNumberTextView = cardNumberTextView;
    this.cardTypeImageView = cardTypeImageView;
    this.cvcEditText = cvcEditText;
    this.enterCvcTextView = enterCvcTextView;
    this.outlineView = outlineView;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static LayoutCardViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout__card_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is not found.
    int id;
    // Lookups run in field order. If cardNumberTextView and cardTypeImageView are found but
    // cvcEditText is not, the checks stop there and the message names cvcEditText, even when later
    // views are also absent.
    missingId: {
      id = R.id.cardNumberTextView;
      AppCompatTextView cardNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextView == null) {
        break missingId;
      }

      id = R.id.cardTypeImageView;
      AppCompatImageView cardTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeImageView == null) {
        break missingId;
      }

      id = R.id.cvcEditText;
      AppCompatEditText cvcEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvcEditText == null) {
        break missingId;
      }

      id = R.id.enterCvcTextView;
      AppCompatTextView enterCvcTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterCvcTextView == null) {
        break missingId;
      }

      id = R.id.outlineView;
      View outlineView = ViewBindings.findChildViewById(rootView, id);
      if (outlineView == null) {
        break missingId;
      }

      id = R.id.removeButton;
      AppCompatImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new LayoutCardViewHolderBinding((ConstraintLayout) rootView, cardNumberTextView,
          cardTypeImageView, cvcEditText, enterCvcTextView, outlineView, removeButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
