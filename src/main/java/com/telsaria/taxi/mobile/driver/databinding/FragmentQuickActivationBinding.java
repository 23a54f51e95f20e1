/*
 * Binds the quick activation form layout, whose root is a NestedScrollView, to typed references
 * for its views. These are an add-driver image view, the driver callsigns field, the password
 * field and the vehicle callsign field, each with a separate TextInputLayout field. inflate
 * creates the view tree and passes it to bind. bind resolves all seven children by ID in a fixed
 * order and throws, with the ID's resource name, as soon as one is missing. Every field is final
 * and set once in the private constructor.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsaria.taxi.mobile.driver.R;

public final class FragmentQuickActivationBinding implements ViewBinding {
  /**
   * Private root, returned from getRoot typed as NestedScrollView rather than as a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView addDriverButton;

  /**
   * A TextInputLayout, bound as its own field; the AppCompatEditText for driver callsigns is a
   * different field, driversCallsigns.
   */
  @NonNull
  public final TextInputLayout driverCallsignsInput;

  @NonNull
  public final AppCompatEditText driversCallsigns;

  /**
   * Typed as the Material TextInputEditText, unlike the two callsign fields, which are plain
   * AppCompatEditText.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final AppCompatEditText vehicleCallsign;

  @NonNull
  public final TextInputLayout vehicleCallsignInput;

  private FragmentQuickActivationBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView addDriverButton, @NonNull TextInputLayout driverCallsignsInput,
      @NonNull AppCompatEditText driversCallsigns, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordInput, @NonNull AppCompatEditText vehicleCallsign,
      @NonNull TextInputLayout vehicleCallsignInput) {
    this.rootView = rootView;
    this.addDriverButton = addDriverButton;
    this.driverCallsignsInput = driverCallsignsInput;
    this.driversCallsigns = driversCallsigns;
    this.password = password;
    this.passwordInput = passwordInput;
    this.vehicleCallsign = vehicleCallsign;
    this.vehicleCallsignInput = vehicleCallsignInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the addView below does it. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment__quick_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickActivationBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds that view's ID. For example, if password is absent, the
    // first three lookups succeed, id is R.id.password at the break, and the message names it.
    int id;
    missingId: {
      id = R.id.addDriverButton;
      AppCompatImageView addDriverButton = ViewBindings.findChildViewById(rootView, id);
      if (addDriverButton == null) {
        break missingId;
      }

      id = R.id.driverCallsignsInput;
      TextInputLayout driverCallsignsInput = ViewBindings.findChildViewById(rootView, id);
      if (driverCallsignsInput == null) {
        break missingId;
      }

      id = R.id.driversCallsigns;
      AppCompatEditText driversCallsigns = ViewBindings.findChildViewById(rootView, id);
      if (driversCallsigns == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.vehicleCallsign;
      AppCompatEditText vehicleCallsign = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCallsign == null) {
        break missingId;
      }

      id = R.id.vehicleCallsignInput;
      TextInputLayout vehicleCallsignInput = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCallsignInput == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; a different root type throws
      // a ClassCastException here.
      return new FragmentQuickActivationBinding((NestedScrollView) rootView, addDriverButton,
          driverCallsignsInput, driversCallsigns, password, passwordInput, vehicleCallsign,
          vehicleCallsignInput);
    }
    // getResourceName gives a readable name for the missing ID; the NullPointerException it builds
    // reports a layout that lacks one of the seven required views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
