/*
 * Holds typed references to the fifteen named child views of the fragment__taxicard layout, plus
 * its ConstraintLayout root, so callers reach each widget without repeated id lookups. Both
 * inflate overloads build the view tree detached, optionally add the root to the parent, then pass
 * it to bind. bind looks up every id in a fixed order and either hands all views to the private
 * constructor or throws, naming the first id it could not find. Every field is final and set once,
 * so a binding reflects the view tree as it stood when bind ran.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telsaria.taxi.mobile.driver.comcab.ui.views.ComcabTripsView;
import com.telsaria.taxi.mobile.driver.comcab.ui.views.TaxicardScannerButton;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentTaxicardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText destinationEditText;

  @NonNull
  public final TextInputLayout destinationInputLayout;

  @NonNull
  public final AppCompatEditText pickupEditText;

  @NonNull
  public final TextInputLayout pickupInputLayout;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final ProgressLayout progress;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout taxicardAddressesLayout;

  @NonNull
  public final AppCompatEditText taxicardEditText;

  @NonNull
  public final TextInputLayout taxicardInputLayout;

  @NonNull
  public final TaxicardScannerButton taxicardScannerButton;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final ComcabTripsView tripsView;

  @NonNull
  public final LinearLayout tripsViewLayout;

  @NonNull
  public final AppCompatButton verifyButton;

  /**
   * Only stores the views; all lookups and null checks happen in bind before this runs, which is
   * what makes the NonNull annotations hold.
   */
  private FragmentTaxicardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText destinationEditText,
      @NonNull TextInputLayout destinationInputLayout, @NonNull AppCompatEditText pickupEditText,
      @NonNull TextInputLayout pickupInputLayout, @NonNull AppCompatTextView priceTextView,
      @NonNull ProgressLayout progress, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout taxicardAddressesLayout, @NonNull AppCompatEditText taxicardEditText,
      @NonNull TextInputLayout taxicardInputLayout,
      @NonNull TaxicardScannerButton taxicardScannerButton, @NonNull ToolbarView toolbarView,
      @NonNull ComcabTripsView tripsView, @NonNull LinearLayout tripsViewLayout,
      @NonNull AppCompatButton verifyButton) {
    this.rootView = rootView;
    this.destinationEditText = destinationEditText;
    this.destinationInputLayout = destinationInputLayout;
    this.pickupEditText = pickupEditText;
    this.pickupInputLayout = pickupInputLayout;
    this.priceTextView = priceTextView;
    this.progress = progress;
    this.scrollView = scrollView;
    this.taxicardAddressesLayout = taxicardAddressesLayout;
    this.taxicardEditText = taxicardEditText;
    this.taxicardInputLayout = taxicardInputLayout;
    this.taxicardScannerButton = taxicardScannerButton;
    this.toolbarView = toolbarView;
    this.tripsView = tripsView;
    this.tripsViewLayout = tripsViewLayout;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot turn the root's layout attributes into layout params, so
   * whoever adds the root later must supply them.
   */
  @NonNull
  public static FragmentTaxicardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxicardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and the
    // attach is done by hand below, so the value passed to bind is always the layout root and
    // never the parent.
    View root = inflater.inflate(R.layout.fragment__taxicard, parent, false);
    // A caller asking to attach must pass a non-null parent, even though the parameter is marked
    // Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a view is missing the exception is thrown after
    // the root is already in the parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, for example one a fragment created itself. The order of the
   * lookups below decides which id is reported when several views are absent.
   */
  @NonNull
  public static FragmentTaxicardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block name the view that failed,
      // without keeping a separate variable per view.
      id = R.id.destinationEditText;
      AppCompatEditText destinationEditText = ViewBindings.findChildViewById(rootView, id);
      if (destinationEditText == null) {
        break missingId;
      }

      id = R.id.destinationInputLayout;
      TextInputLayout destinationInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationInputLayout == null) {
        break missingId;
      }

      id = R.id.pickupEditText;
      AppCompatEditText pickupEditText = ViewBindings.findChildViewById(rootView, id);
      if (pickupEditText == null) {
        break missingId;
      }

      id = R.id.pickupInputLayout;
      TextInputLayout pickupInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickupInputLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.taxicardAddressesLayout;
      LinearLayout taxicardAddressesLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxicardAddressesLayout == null) {
        break missingId;
      }

      id = R.id.taxicardEditText;
      AppCompatEditText taxicardEditText = ViewBindings.findChildViewById(rootView, id);
      if (taxicardEditText == null) {
        break missingId;
      }

      id = R.id.taxicardInputLayout;
      TextInputLayout taxicardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxicardInputLayout == null) {
        break missingId;
      }

      id = R.id.taxicardScannerButton;
      TaxicardScannerButton taxicardScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (taxicardScannerButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.tripsView;
      ComcabTripsView tripsView = ViewBindings.findChildViewById(rootView, id);
      if (tripsView == null) {
        break missingId;
      }

      id = R.id.tripsViewLayout;
      LinearLayout tripsViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripsViewLayout == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      AppCompatButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast throws ClassCastException if
      // the root passed in is not a ConstraintLayout.
      return new FragmentTaxicardBinding((ConstraintLayout) rootView, destinationEditText,
          destinationInputLayout, pickupEditText, pickupInputLayout, priceTextView, progress,
          scrollView, taxicardAddressesLayout, taxicardEditText, taxicardInputLayout,
          taxicardScannerButton, toolbarView, tripsView, tripsViewLayout, verifyButton);
    }
    // Reached only through a break, so id holds the failing view's id. For example, a tree lacking
    // only verifyButton passes fourteen checks and reports the full resource name of
    // R.id.verifyButton here.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
