/*
 * Binds the join-rank dialog layout: a ConstraintLayout root with a requiredTitle text view and a
 * RecyclerView named services. inflate creates the tree from the layout resource and calls bind.
 * bind resolves both ids under the root and throws, naming the first one that is missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogJoinRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView requiredTitle;

  @NonNull
  public final RecyclerView services;

  private LayoutDialogJoinRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView requiredTitle, @NonNull RecyclerView services) {
    this.rootView = rootView;
    this.requiredTitle = requiredTitle;
    this.services = services;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogJoinRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogJoinRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false only supplies layout params. The addView below
    // performs the attach and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout__dialog_join_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogJoinRankBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // If requiredTitle is absent, the block is left before services is searched, so only the first
    // missing id is reported.
    missingId: {
      id = R.id.requiredTitle;
      AppCompatTextView requiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (requiredTitle == null) {
        break missingId;
      }

      id = R.id.services;
      RecyclerView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      // Reached only with both views non-null. The ConstraintLayout cast fails for any other root
      // type.
      return new LayoutDialogJoinRankBinding((ConstraintLayout) rootView, requiredTitle, services);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
