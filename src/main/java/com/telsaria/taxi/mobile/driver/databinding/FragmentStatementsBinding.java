/*
 * Wraps the R.layout.fragment__statements tree: a ConstraintLayout root with a delimiter view, two
 * FragmentContainerView slots, a SettingsToolbarView and an optional Guideline. inflate creates
 * the tree and passes its root to bind. bind looks up the four required children plus the
 * guideline and throws on the first required one that is absent. Callers must null-check the
 * guideline field, because bind stores whatever its lookup returns.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentStatementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View delimiter;

  /**
   * Null when the tree has no view with this id; every other field is guaranteed non-null by bind.
   */
  @Nullable
  public final Guideline middleGuideLine;

  /**
   * The binding exposes only the container views; anything shown inside them is placed there by
   * other code.
   */
  @NonNull
  public final FragmentContainerView selectPeriodContainer;

  @NonNull
  public final FragmentContainerView statementsRecyclerContainer;

  @NonNull
  public final SettingsToolbarView toolbarView;

  private FragmentStatementsBinding(@NonNull ConstraintLayout rootView, @NonNull View delimiter,
      @Nullable Guideline middleGuideLine, @NonNull FragmentContainerView selectPeriodContainer,
      @NonNull FragmentContainerView statementsRecyclerContainer,
      @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.delimiter = delimiter;
    this.middleGuideLine = middleGuideLine;
    this.selectPeriodContainer = selectPeriodContainer;
    this.statementsRecyclerContainer = statementsRecyclerContainer;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same detached-inflate-then-attach pattern as the other bindings; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment__statements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatementsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id kept for the error message. The guideline is optional.
    int id;
    missingId: {
      id = R.id.delimiter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      // No null check follows, so a missing guideline neither breaks out nor throws. id is
      // overwritten by the next assignment, so this id can never be the one named in the error.
      id = R.id.middleGuideLine;
      Guideline middleGuideLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.selectPeriodContainer;
      FragmentContainerView selectPeriodContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPeriodContainer == null) {
        break missingId;
      }

      id = R.id.statementsRecyclerContainer;
      FragmentContainerView statementsRecyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (statementsRecyclerContainer == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; middleGuideLine may be passed as null
      // here.
      return new FragmentStatementsBinding((ConstraintLayout) rootView, delimiter, middleGuideLine,
          selectPeriodContainer, statementsRecyclerContainer, toolbarView);
    }
    // For example, if the toolbar were missing, the message would end in ":id/toolbarView", the
    // resource name of the first absent required id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
