/*
 * Binds the finish-buttons layout, giving typed access to the card and cash finish buttons.
 * Inflate builds the tree and passes the root to bind. Bind looks up the two buttons below the
 * root and throws a NullPointerException naming the first missing one. The root, a
 * ConstraintLayout, is exposed both as getRoot and as the finishButtons field.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutFinishButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cardFinishButton;

  @NonNull
  public final AppCompatButton cashFinishButton;

  /**
   * Same object as rootView: the layout's root carries this id, so it is taken by casting rather
   * than by lookup.
   */
  @NonNull
  public final ConstraintLayout finishButtons;

  private LayoutFinishButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cardFinishButton, @NonNull AppCompatButton cashFinishButton,
      @NonNull ConstraintLayout finishButtons) {
    this.rootView = rootView;
    this.cardFinishButton = cardFinishButton;
    this.cashFinishButton = cashFinishButton;
    this.finishButtons = finishButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFinishButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFinishButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view, so bind receives the
    // ConstraintLayout it expects.
    View root = inflater.inflate(R.layout.layout__finish_buttons, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFinishButtonsBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // The card button is checked before the cash button, so it is the one named when both are
      // absent.
      id = R.id.cardFinishButton;
      AppCompatButton cardFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (cardFinishButton == null) {
        break missingId;
      }

      id = R.id.cashFinishButton;
      AppCompatButton cashFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (cashFinishButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById only searches the root's
      // descendants and would not match the root itself; the cast throws ClassCastException for
      // any other root type.
      ConstraintLayout finishButtons = (ConstraintLayout) rootView;

      return new LayoutFinishButtonsBinding((ConstraintLayout) rootView, cardFinishButton,
          cashFinishButton, finishButtons);
    }
    // Reached only when one of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
