/*
 * Inflates the base-conditions layout, or accepts an already inflated root, then looks up its nine
 * required children and exposes them as public final fields. Control runs from inflate to bind to
 * the private constructor, and the constructor is reached only after every lookup has succeeded,
 * so each field of a returned binding is set. Guidelines and a ViewStub are among the children and
 * are required just like the buttons and texts.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginToolbarView;

public final class FragmentBaseConditionsBinding implements ViewBinding {
  /**
   * Private, and read only through getRoot, which returns the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton allowButton;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final Guideline contentLeftBorder;

  @NonNull
  public final Guideline contentRightBorder;

  /**
   * Holds the ViewStub as found at bind time. ViewStub.inflate replaces the stub in the hierarchy,
   * so after that this field still points at the removed stub, not at the content inflated in its
   * place.
   */
  @NonNull
  public final ViewStub contentViewStub;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Read from the id toolbar_layout; the snake_case id is mapped to this camelCase field name.
   */
  @NonNull
  public final LoginToolbarView toolbarLayout;

  @NonNull
  public final AppCompatButton updateServicesButton;

  /**
   * Private, so the only way to get an instance is through bind, which passes in nine references
   * already checked for null.
   */
  private FragmentBaseConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton allowButton, @NonNull RelativeLayout contentContainer,
      @NonNull Guideline contentLeftBorder, @NonNull Guideline contentRightBorder,
      @NonNull ViewStub contentViewStub, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView, @NonNull LoginToolbarView toolbarLayout,
      @NonNull AppCompatButton updateServicesButton) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.contentContainer = contentContainer;
    this.contentLeftBorder = contentLeftBorder;
    this.contentRightBorder = contentRightBorder;
    this.contentViewStub = contentViewStub;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
    this.toolbarLayout = toolbarLayout;
    this.updateServicesButton = updateServicesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, so a given parent only supplies layout params.
    // The root joins the parent only through the addView below, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment__base_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseConditionsBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block with its id and ends in the exception below.
    int id;
    missingId: {
      // Lookups run in field order, and the first failure decides the message. For example, if
      // allowButton is found but contentContainer is not, id still holds R.id.contentContainer
      // when the block is left.
      id = R.id.allowButton;
      AppCompatButton allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentLeftBorder;
      // A Guideline is a real view in the hierarchy, so it is looked up and required here like any
      // other child.
      Guideline contentLeftBorder = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftBorder == null) {
        break missingId;
      }

      id = R.id.contentRightBorder;
      Guideline contentRightBorder = ViewBindings.findChildViewById(rootView, id);
      if (contentRightBorder == null) {
        break missingId;
      }

      id = R.id.contentViewStub;
      ViewStub contentViewStub = ViewBindings.findChildViewById(rootView, id);
      if (contentViewStub == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LoginToolbarView toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.updateServicesButton;
      AppCompatButton updateServicesButton = ViewBindings.findChildViewById(rootView, id);
      if (updateServicesButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException at this point.
      return new FragmentBaseConditionsBinding((ConstraintLayout) rootView, allowButton,
          contentContainer, contentLeftBorder, contentRightBorder, contentViewStub, messageTextView,
          titleTextView, toolbarLayout, updateServicesButton);
    }
    // Only a break reaches this line, so id names the first missing view; getResourceName gives
    // its full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
