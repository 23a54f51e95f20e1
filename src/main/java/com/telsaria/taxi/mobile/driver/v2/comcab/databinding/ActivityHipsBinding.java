/*
 * Holds typed references to the views of the activity__hips layout. inflate creates the view tree
 * and hands it to bind, which looks up four required children by id and builds the immutable
 * binding; getRoot returns the RelativeLayout root. A missing child stops binding with a
 * NullPointerException naming that id, so callers get either a complete binding or none.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class ActivityHipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final IndeterminateProgressBar progressBar;

  @NonNull
  public final AppCompatButton terminalSettingsButton;

  private ActivityHipsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull TextView msgTextView,
      @NonNull IndeterminateProgressBar progressBar,
      @NonNull AppCompatButton terminalSettingsButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.msgTextView = msgTextView;
    this.progressBar = progressBar;
    this.terminalSettingsButton = terminalSettingsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-generated layout params and is left detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; adding happens only when requested below.
    View root = inflater.inflate(R.layout.activity__hips, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHipsBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // Children are checked in field order; the first missing one leaves its id set and ends the
      // block, so later views are not looked up.
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.terminalSettingsButton;
      AppCompatButton terminalSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (terminalSettingsButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityHipsBinding((RelativeLayout) rootView, cancelButton, msgTextView,
          progressBar, terminalSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
