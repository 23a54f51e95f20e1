/*
 * Binds the vehicle-selection layout, a message text, a list and a constraint group, to typed
 * fields. inflate produces the root and bind resolves the three children by id in a fixed order,
 * then builds the holder. The first child that cannot be found ends binding with a
 * NullPointerException naming its id, so the holder is built only when every view is present.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentLoginSelectVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Group vehiclesGroup;

  private FragmentLoginSelectVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView messageTextView, @NonNull RecyclerView recyclerView,
      @NonNull Group vehiclesGroup) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.recyclerView = recyclerView;
    this.vehiclesGroup = vehiclesGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSelectVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned unattached and without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSelectVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; when attachToParent is true the root is added to
    // parent by hand, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment__login_select_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSelectVehicleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The order is messageTextView, recyclerView, vehiclesGroup; when recyclerView is missing, id
    // stays R.id.recyclerView and vehiclesGroup is not looked up.
    missingId: {
      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vehiclesGroup;
      // The Group is looked up like any other child; if a view with this id has another type, the
      // assignment throws ClassCastException rather than returning null.
      Group vehiclesGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesGroup == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups have succeeded.
      return new FragmentLoginSelectVehicleBinding((ConstraintLayout) rootView, messageTextView,
          recyclerView, vehiclesGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
