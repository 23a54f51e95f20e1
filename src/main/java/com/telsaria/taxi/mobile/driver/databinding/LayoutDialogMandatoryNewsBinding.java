/*
 * Holds typed references to the views of layout__dialog_mandatory_news: a ConstraintLayout root
 * with a scroll view, a body text, a title text, a delimiter view and a ButtonView. Either inflate
 * overload inflates the layout and ends in bind, and bind can also take an already inflated root.
 * bind looks up the five children by id in a fixed order and throws at the first one that is
 * absent, so a returned binding has every field set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;

public final class LayoutDialogMandatoryNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ButtonView informedButton;

  @NonNull
  public final AppCompatTextView mandatoryNewsBody;

  @NonNull
  public final View titleDelimeter;

  @NonNull
  public final AppCompatTextView titleTextView;

  private LayoutDialogMandatoryNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull ButtonView informedButton,
      @NonNull AppCompatTextView mandatoryNewsBody, @NonNull View titleDelimeter,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.informedButton = informedButton;
    this.mandatoryNewsBody = mandatoryNewsBody;
    this.titleDelimeter = titleDelimeter;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMandatoryNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMandatoryNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root. With true, LayoutInflater would
    // return the parent, and bind would search that instead. The parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.layout__dialog_mandatory_news, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMandatoryNewsBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the child view that was not found.
    int id;
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.informedButton;
      ButtonView informedButton = ViewBindings.findChildViewById(rootView, id);
      if (informedButton == null) {
        break missingId;
      }

      id = R.id.mandatoryNewsBody;
      AppCompatTextView mandatoryNewsBody = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryNewsBody == null) {
        break missingId;
      }

      id = R.id.titleDelimeter;
      View titleDelimeter = ViewBindings.findChildViewById(rootView, id);
      if (titleDelimeter == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutDialogMandatoryNewsBinding((ConstraintLayout) rootView, contentScrollView,
          informedButton, mandatoryNewsBody, titleDelimeter, titleTextView);
    }
    // Example: if the scroll view and button are found but mandatoryNewsBody is not, id holds
    // R.id.mandatoryNewsBody and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
