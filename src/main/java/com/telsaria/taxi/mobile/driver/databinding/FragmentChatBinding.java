/*
 * Builds and holds typed references to the chat screen's views from R.layout.fragment__chat. Both
 * inflate overloads end in bind, which finds twelve child views by id and passes them, with the
 * root, to the private constructor. The constructor is only reached from bind, and only after
 * every lookup returned non-null, so an existing instance never holds a null view. If any child is
 * missing, bind builds nothing and throws, naming the first id it could not find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;

/**
 * The instance cannot change: every field is final and the only constructor is private, so bind is
 * the single way to get one.
 */
public final class FragmentChatBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton editTextActionButton;

  @NonNull
  public final View enterMessageBoxBgView;

  @NonNull
  public final AppCompatEditText enterMessageEditText;

  /**
   * A ConstraintLayout Group applies its visibility to every view the layout lists in it, so one
   * call on this field shows or hides all of them together.
   */
  @NonNull
  public final Group errorGroup;

  @NonNull
  public final View errorNotificationBg;

  @NonNull
  public final AppCompatImageView errorNotificationImageView;

  @NonNull
  public final AppCompatTextView errorNotificationMessageTextView;

  @NonNull
  public final AppCompatImageView errorNotificationRetryButton;

  @NonNull
  public final IndeterminateProgressBar headerProgressBar;

  @NonNull
  public final ConstraintLayout sendMessageLayout;

  @NonNull
  public final FloatingActionButton templateMessagesButton;

  @NonNull
  public final AppCompatImageView templateMessagesEditTextButton;

  /**
   * Callers cannot reach this; bind calls it only once all twelve views are found, which is what
   * backs the NonNull marks on the public fields.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton editTextActionButton, @NonNull View enterMessageBoxBgView,
      @NonNull AppCompatEditText enterMessageEditText, @NonNull Group errorGroup,
      @NonNull View errorNotificationBg, @NonNull AppCompatImageView errorNotificationImageView,
      @NonNull AppCompatTextView errorNotificationMessageTextView,
      @NonNull AppCompatImageView errorNotificationRetryButton,
      @NonNull IndeterminateProgressBar headerProgressBar,
      @NonNull ConstraintLayout sendMessageLayout,
      @NonNull FloatingActionButton templateMessagesButton,
      @NonNull AppCompatImageView templateMessagesEditTextButton) {
    this.rootView = rootView;
    this.editTextActionButton = editTextActionButton;
    this.enterMessageBoxBgView = enterMessageBoxBgView;
    this.enterMessageEditText = enterMessageEditText;
    this.errorGroup = errorGroup;
    this.errorNotificationBg = errorNotificationBg;
    this.errorNotificationImageView = errorNotificationImageView;
    this.errorNotificationMessageTextView = errorNotificationMessageTextView;
    this.errorNotificationRetryButton = errorNotificationRetryButton;
    this.headerProgressBar = headerProgressBar;
    this.sendMessageLayout = sendMessageLayout;
    this.templateMessagesButton = templateMessagesButton;
    this.templateMessagesEditTextButton = templateMessagesEditTextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, so layout_ attributes on
   * the root element are dropped; use the three-argument form when the target container is known.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params matching parent's type, yet
    // returns the inflated root itself rather than parent, so bind always receives the layout's
    // own top view.
    View root = inflater.inflate(R.layout.fragment__chat, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first miss: if both enterMessageEditText and
   * templateMessagesButton were absent, the exception would name only enterMessageEditText.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block with id still set to the failed lookup, skipping the
    // return and falling through to the throw below.
    missingId: {
      id = R.id.editTextActionButton;
      FloatingActionButton editTextActionButton = ViewBindings.findChildViewById(rootView, id);
      if (editTextActionButton == null) {
        break missingId;
      }

      id = R.id.enterMessageBoxBgView;
      View enterMessageBoxBgView = ViewBindings.findChildViewById(rootView, id);
      if (enterMessageBoxBgView == null) {
        break missingId;
      }

      id = R.id.enterMessageEditText;
      AppCompatEditText enterMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterMessageEditText == null) {
        break missingId;
      }

      id = R.id.errorGroup;
      Group errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.errorNotificationBg;
      View errorNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationBg == null) {
        break missingId;
      }

      id = R.id.errorNotificationImageView;
      AppCompatImageView errorNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationImageView == null) {
        break missingId;
      }

      id = R.id.errorNotificationMessageTextView;
      AppCompatTextView errorNotificationMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationMessageTextView == null) {
        break missingId;
      }

      id = R.id.errorNotificationRetryButton;
      AppCompatImageView errorNotificationRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationRetryButton == null) {
        break missingId;
      }

      id = R.id.headerProgressBar;
      IndeterminateProgressBar headerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (headerProgressBar == null) {
        break missingId;
      }

      id = R.id.sendMessageLayout;
      ConstraintLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayout == null) {
        break missingId;
      }

      id = R.id.templateMessagesButton;
      FloatingActionButton templateMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (templateMessagesButton == null) {
        break missingId;
      }

      id = R.id.templateMessagesEditTextButton;
      AppCompatImageView templateMessagesEditTextButton = ViewBindings.findChildViewById(rootView, id);
      if (templateMessagesEditTextButton == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a missing child is reported before a root
      // that is not a ConstraintLayout raises ClassCastException.
      return new FragmentChatBinding((ConstraintLayout) rootView, editTextActionButton,
          enterMessageBoxBgView, enterMessageEditText, errorGroup, errorNotificationBg,
          errorNotificationImageView, errorNotificationMessageTextView, errorNotificationRetryButton,
          headerProgressBar, sendMessageLayout, templateMessagesButton,
          templateMessagesEditTextButton);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message
    // identifies the view by its layout name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
