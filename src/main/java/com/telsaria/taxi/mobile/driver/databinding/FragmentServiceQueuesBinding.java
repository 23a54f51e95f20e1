/*
 * Binds the service queues layout to typed references for a ButtonsConfirmView and a ToolbarView
 * under a ConstraintLayout root. inflate creates the view tree and calls bind. bind requires both
 * children and throws, naming the first ID that is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentServiceQueuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsConfirmView buttons;

  /**
   * Bound from R.id.toolbar, unlike the sibling bindings here, which look up their toolbar by
   * R.id.toolbarView.
   */
  @NonNull
  public final ToolbarView toolbar;

  private FragmentServiceQueuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsConfirmView buttons, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceQueuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceQueuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__service_queues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceQueuesBinding bind(@NonNull View rootView) {
    // buttons is checked before toolbar, and id holds whichever ID was being sought when a lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsConfirmView buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; another root type throws a
      // ClassCastException here.
      return new FragmentServiceQueuesBinding((ConstraintLayout) rootView, buttons, toolbar);
    }
    // Turns the remembered ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
