/*
 * Inflates the address search layout, or wraps one that is already inflated, and collects its
 * eight required child views into public final fields so callers reach them without repeated
 * lookups. Both inflate methods end in bind, which finds every child by id and only then calls the
 * private constructor, so a returned binding never holds a null field. If any view is missing from
 * the layout, bind throws instead of returning.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopLabelView;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;
import com.telsaria.taxi.mobile.driver.ui.views.CustomEditText;

public final class FragmentAddressSearchBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText addressEditText;

  @NonNull
  public final FrameLayout addressExpandLayout;

  @NonNull
  public final FrameLayout addressSuggestionsLayout;

  @NonNull
  public final ButtonsConfirmView confirmButtonsView;

  @NonNull
  public final LinearLayout enterAddressBox;

  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final FloatingActionButton speechToTextButton;

  @NonNull
  public final StopLabelView stopLabelTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references exactly as given.
   */
  private FragmentAddressSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText addressEditText, @NonNull FrameLayout addressExpandLayout,
      @NonNull FrameLayout addressSuggestionsLayout, @NonNull ButtonsConfirmView confirmButtonsView,
      @NonNull LinearLayout enterAddressBox, @NonNull FrameLayout mapFragmentContainer,
      @NonNull FloatingActionButton speechToTextButton, @NonNull StopLabelView stopLabelTextView) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.addressExpandLayout = addressExpandLayout;
    this.addressSuggestionsLayout = addressSuggestionsLayout;
    this.confirmButtonsView = confirmButtonsView;
    this.enterAddressBox = enterAddressBox;
    this.mapFragmentContainer = mapFragmentContainer;
    this.speechToTextButton = speechToTextButton;
    this.stopLabelTextView = stopLabelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when a parent is given, so the parent
    // still supplies layout params. The explicit addView below then attaches the root only when
    // asked, so it is added at most once.
    View root = inflater.inflate(R.layout.fragment__address_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressSearchBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block with its id and ends in the exception below.
    int id;
    missingId: {
      id = R.id.addressEditText;
      // Lookups run in field order and the first one that fails decides the message. For example,
      // if addressEditText is found but addressExpandLayout is not, id still holds
      // R.id.addressExpandLayout when the block is left, and that name is reported.
      CustomEditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.addressExpandLayout;
      FrameLayout addressExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressExpandLayout == null) {
        break missingId;
      }

      id = R.id.addressSuggestionsLayout;
      FrameLayout addressSuggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressSuggestionsLayout == null) {
        break missingId;
      }

      id = R.id.confirmButtonsView;
      // Each generic lookup result is cast to the declared local type, so a view with this id but
      // another class throws ClassCastException here instead of being skipped.
      ButtonsConfirmView confirmButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonsView == null) {
        break missingId;
      }

      id = R.id.enterAddressBox;
      LinearLayout enterAddressBox = ViewBindings.findChildViewById(rootView, id);
      if (enterAddressBox == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainer;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.speechToTextButton;
      FloatingActionButton speechToTextButton = ViewBindings.findChildViewById(rootView, id);
      if (speechToTextButton == null) {
        break missingId;
      }

      id = R.id.stopLabelTextView;
      StopLabelView stopLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLabelTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException even after all children were found.
      return new FragmentAddressSearchBinding((ConstraintLayout) rootView, addressEditText,
          addressExpandLayout, addressSuggestionsLayout, confirmButtonsView, enterAddressBox,
          mapFragmentContainer, speechToTextButton, stopLabelTextView);
    }
    // Reached only through a break, so id names the first view not found; getResourceName turns it
    // into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
