/*
 * Binds the fragment__login_container layout: a FrameLayout container and a progress overlay on a
 * ConstraintLayout root. inflate builds the tree and passes the root to bind. bind resolves both
 * children by id, throws naming the first one it cannot find, and otherwise wraps the root and
 * children in a new binding.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;

public final class FragmentLoginContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name differs from the id it is looked up by, fragment_container. Renaming the id in
   * the layout requires changing the lookup in bind, not this field.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressLayout progressLayout;

  private FragmentLoginContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressLayout progressLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and therefore no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the attach step below is the only way the root is added to
    // parent.
    View root = inflater.inflate(R.layout.fragment__login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Uses the underscored id fragment_container. If it is absent, id keeps this value and the
      // message names it.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // The assignment casts to the app's ProgressLayout, so a view with this id of another class
      // throws ClassCastException.
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Both children are non-null here. The cast still throws if the layout's root is not a
      // ConstraintLayout.
      return new FragmentLoginContainerBinding((ConstraintLayout) rootView, fragmentContainer,
          progressLayout);
    }
    // Reached only through a break, with id set to whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
