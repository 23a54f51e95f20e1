/*
 * Binds the new-card payment layout to typed fields, so callers reach its views without looking
 * them up again. inflate builds the view tree from the layout resource and passes the root to
 * bind. bind finds each of the thirteen child views by id and only then calls the private
 * constructor. A built binding therefore has every field set to a real view; if any child is
 * absent, bind throws instead and no binding exists. getRoot returns the ConstraintLayout at the
 * top of the tree that holds all the fields.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;

/**
 * Each instance is tied to one inflated tree, and its public fields point directly into that tree.
 */
public final class FragmentPaymentNewCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardDetailsLayout;

  @NonNull
  public final AppCompatEditText cardHolderEditText;

  @NonNull
  public final AppCompatImageView cardImageView;

  @NonNull
  public final AppCompatEditText cardNumberEditText;

  @NonNull
  public final AppCompatEditText cvcEditText;

  @NonNull
  public final AppCompatTextView dateDelimiterTextView;

  @NonNull
  public final AppCompatTextView enterDetailsTextView;

  @NonNull
  public final AppCompatEditText monthEditText;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatButton payButton;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final SettingsCheckBox saveCheckbox;

  @NonNull
  public final AppCompatEditText yearEditText;

  /**
   * Private, so bind is the only way to create an instance, and the rule that no field is null
   * holds for every binding.
   */
  private FragmentPaymentNewCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardDetailsLayout, @NonNull AppCompatEditText cardHolderEditText,
      @NonNull AppCompatImageView cardImageView, @NonNull AppCompatEditText cardNumberEditText,
      @NonNull AppCompatEditText cvcEditText, @NonNull AppCompatTextView dateDelimiterTextView,
      @NonNull AppCompatTextView enterDetailsTextView, @NonNull AppCompatEditText monthEditText,
      @NonNull AppCompatTextView nameTextView, @NonNull AppCompatButton payButton,
      @NonNull AppCompatButton saveButton, @NonNull SettingsCheckBox saveCheckbox,
      @NonNull AppCompatEditText yearEditText) {
    this.rootView = rootView;
    this.cardDetailsLayout = cardDetailsLayout;
    this.cardHolderEditText = cardHolderEditText;
    this.cardImageView = cardImageView;
    this.cardNumberEditText = cardNumberEditText;
    this.cvcEditText = cvcEditText;
    this.dateDelimiterTextView = dateDelimiterTextView;
    this.enterDetailsTextView = enterDetailsTextView;
    this.monthEditText = monthEditText;
    this.nameTextView = nameTextView;
    this.payButton = payButton;
    this.saveButton = saveButton;
    this.saveCheckbox = saveCheckbox;
    this.yearEditText = yearEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static FragmentPaymentNewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentNewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which bind needs. A non-null parent still supplies layout params to that root.
    View root = inflater.inflate(R.layout.fragment__payment_new_card, parent, false);
    // Attaching is done by hand only when asked, so attachToParent true needs a non-null parent,
    // since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentNewCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that failed. Lookups
    // run in field order, so if cardDetailsLayout and cardHolderEditText are both absent, the
    // message names cardDetailsLayout only.
    missingId: {
      id = R.id.cardDetailsLayout;
      // findChildViewById returns null when no child has this id. A view that exists but has
      // another type fails at this assignment with a ClassCastException, not the missing-view
      // message.
      ConstraintLayout cardDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsLayout == null) {
        break missingId;
      }

      id = R.id.cardHolderEditText;
      AppCompatEditText cardHolderEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderEditText == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      AppCompatImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardNumberEditText;
      AppCompatEditText cardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.cvcEditText;
      AppCompatEditText cvcEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvcEditText == null) {
        break missingId;
      }

      id = R.id.dateDelimiterTextView;
      AppCompatTextView dateDelimiterTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateDelimiterTextView == null) {
        break missingId;
      }

      id = R.id.enterDetailsTextView;
      AppCompatTextView enterDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterDetailsTextView == null) {
        break missingId;
      }

      id = R.id.monthEditText;
      AppCompatEditText monthEditText = ViewBindings.findChildViewById(rootView, id);
      if (monthEditText == null) {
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

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveCheckbox;
      SettingsCheckBox saveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saveCheckbox == null) {
        break missingId;
      }

      id = R.id.yearEditText;
      AppCompatEditText yearEditText = ViewBindings.findChildViewById(rootView, id);
      if (yearEditText == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a root of another type fails
      // here with a ClassCastException.
      return new FragmentPaymentNewCardBinding((ConstraintLayout) rootView, cardDetailsLayout,
          cardHolderEditText, cardImageView, cardNumberEditText, cvcEditText, dateDelimiterTextView,
          enterDetailsTextView, monthEditText, nameTextView, payButton, saveButton, saveCheckbox,
          yearEditText);
    }
    // Reached only through a break, because every successful path returns above. getResourceName
    // turns the stored int into the id's resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
