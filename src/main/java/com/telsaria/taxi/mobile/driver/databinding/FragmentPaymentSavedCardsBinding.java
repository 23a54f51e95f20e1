/*
 * Binds the saved-cards payment layout to typed fields: a ConstraintLayout root with a cards
 * RecyclerView, two text views and two buttons. inflate turns the layout resource into a view tree
 * and passes its root to bind. bind resolves the five children by id before the private
 * constructor runs, so a built binding never holds a null field. A missing child stops binding
 * with an exception that names its id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentPaymentSavedCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cardsRecyclerView;

  @NonNull
  public final AppCompatTextView costTextView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatButton payButton;

  @NonNull
  public final AppCompatButton payWithAnotherCardButton;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private FragmentPaymentSavedCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardsRecyclerView, @NonNull AppCompatTextView costTextView,
      @NonNull AppCompatTextView nameTextView, @NonNull AppCompatButton payButton,
      @NonNull AppCompatButton payWithAnotherCardButton) {
    this.rootView = rootView;
    this.cardsRecyclerView = cardsRecyclerView;
    this.costTextView = costTextView;
    this.nameTextView = nameTextView;
    this.payButton = payButton;
    this.payWithAnotherCardButton = payWithAnotherCardButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSavedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSavedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false so the returned View is the layout's root. Attaching happens
    // below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment__payment_saved_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSavedCardsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the first absent view in this sequence;
      // cardsRecyclerView is checked first.
      id = R.id.cardsRecyclerView;
      // Null means no child with this id; a child of another class fails the assignment with a
      // ClassCastException.
      RecyclerView cardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.costTextView;
      AppCompatTextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.payButton;
      AppCompatButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.payWithAnotherCardButton;
      AppCompatButton payWithAnotherCardButton = ViewBindings.findChildViewById(rootView, id);
      if (payWithAnotherCardButton == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all five lookups succeed.
      return new FragmentPaymentSavedCardsBinding((ConstraintLayout) rootView, cardsRecyclerView,
          costTextView, nameTextView, payButton, payWithAnotherCardButton);
    }
    // Runs only after a break; the stored int id is converted to its resource name for the
    // message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
