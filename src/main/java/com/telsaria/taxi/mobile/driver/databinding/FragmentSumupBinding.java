/*
 * Holds typed references to the eight views of its layout, found under a ConstraintLayout root.
 * inflate builds the view tree from that layout, optionally attaches it to a parent, and passes
 * the root to bind; bind can also be called on a root inflated elsewhere. bind looks up each view
 * by id and returns an instance only when all are present, so every field is non-null for the
 * binding's lifetime; otherwise it throws, naming the first missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;

public final class FragmentSumupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final AppCompatTextView messageTextView;

  /**
   * The typed lookup in bind only holds if the layout declares this exact class under
   * R.id.progressBar; another view type there fails with ClassCastException.
   */
  @NonNull
  public final IndeterminateProgressBar progressBar;

  @NonNull
  public final AppCompatTextView progressTitle;

  @NonNull
  public final AppCompatImageView sumupLogo;

  private FragmentSumupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull LinearLayout buttonsLayout,
      @NonNull AppCompatButton closeButton, @NonNull LinearLayout loadingLayout,
      @NonNull AppCompatTextView messageTextView, @NonNull IndeterminateProgressBar progressBar,
      @NonNull AppCompatTextView progressTitle, @NonNull AppCompatImageView sumupLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonsLayout = buttonsLayout;
    this.closeButton = closeButton;
    this.loadingLayout = loadingLayout;
    this.messageTextView = messageTextView;
    this.progressBar = progressBar;
    this.progressTitle = progressTitle;
    this.sumupLogo = sumupLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSumupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSumupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root with the parent's
    // layout params while still returning the layout's own root to bind.
    View root = inflater.inflate(R.layout.fragment__sumup, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; addView is called without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSumupBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    // Eight lookups run in turn; each null breaks to the throw below, so later views are not
    // searched once one is missing.
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      AppCompatTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.sumupLogo;
      AppCompatImageView sumupLogo = ViewBindings.findChildViewById(rootView, id);
      if (sumupLogo == null) {
        break missingId;
      }

      // The constructor receives views in the same order as the fields, and the root is cast on
      // the assumption that the layout's top element is a ConstraintLayout.
      return new FragmentSumupBinding((ConstraintLayout) rootView, actionButton, buttonsLayout,
          closeButton, loadingLayout, messageTextView, progressBar, progressTitle, sumupLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a root lacking only sumupLogo passes seven lookups, then fails with the resource
    // name of R.id.sumupLogo in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
