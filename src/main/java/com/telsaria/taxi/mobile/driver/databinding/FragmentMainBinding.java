/*
 * Binds the main screen layout to typed fields: a counter button, a menu button, several guides
 * and a set of fragment containers. inflate creates the tree and hands the root to bind, which
 * resolves thirteen children by id, one after another, and then builds one immutable holder from
 * them and the root. Binding is all or nothing: the first child that cannot be found ends it with
 * a NullPointerException carrying that child's resource name. Callers reach the containers through
 * these fields, typically as targets for placing other content.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.main.views.CounterFloatingActionButton;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CounterFloatingActionButton bidsButton;

  /**
   * Held with the Guideline type, so the view under this id must be a Guideline or the lookup
   * assignment throws ClassCastException.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView hamburgerMenuFragmentContainer;

  /**
   * Held as a plain View, so any view type under this id satisfies the lookup; only a missing id
   * fails.
   */
  @NonNull
  public final View leftGuideline;

  @NonNull
  public final FragmentContainerView mainStatusButtonFragmentContainer;

  @NonNull
  public final FloatingActionButton menuButton;

  @NonNull
  public final FragmentContainerView menuContainer;

  @NonNull
  public final FragmentContainerView notificationContainer;

  /**
   * Like leftGuideline, typed as a plain View, so only its absence can stop binding.
   */
  @NonNull
  public final View rightGuideline;

  @NonNull
  public final FragmentContainerView statusBarFragment;

  @NonNull
  public final FragmentContainerView taximeterContainer;

  @NonNull
  public final FragmentContainerView timerContainer;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CounterFloatingActionButton bidsButton, @NonNull Guideline bottomGuideline,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView hamburgerMenuFragmentContainer,
      @NonNull View leftGuideline,
      @NonNull FragmentContainerView mainStatusButtonFragmentContainer,
      @NonNull FloatingActionButton menuButton, @NonNull FragmentContainerView menuContainer,
      @NonNull FragmentContainerView notificationContainer, @NonNull View rightGuideline,
      @NonNull FragmentContainerView statusBarFragment,
      @NonNull FragmentContainerView taximeterContainer,
      @NonNull FragmentContainerView timerContainer) {
    this.rootView = rootView;
    this.bidsButton = bidsButton;
    this.bottomGuideline = bottomGuideline;
    this.fragmentContainer = fragmentContainer;
    this.hamburgerMenuFragmentContainer = hamburgerMenuFragmentContainer;
    this.leftGuideline = leftGuideline;
    this.mainStatusButtonFragmentContainer = mainStatusButtonFragmentContainer;
    this.menuButton = menuButton;
    this.menuContainer = menuContainer;
    this.notificationContainer = notificationContainer;
    this.rightGuideline = rightGuideline;
    this.statusBarFragment = statusBarFragment;
    this.taximeterContainer = taximeterContainer;
    this.timerContainer = timerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; the manual addView that follows needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The thirteen lookups run in alphabetical field order, and each sets id before searching. If,
    // say, the first six are found and menuButton is missing, id ends as R.id.menuButton, the last
    // six lookups are skipped, and the message names menuButton.
    missingId: {
      id = R.id.bidsButton;
      // bidsButton is a CounterFloatingActionButton; a plain button under this id fails the
      // assignment with ClassCastException instead of breaking out.
      CounterFloatingActionButton bidsButton = ViewBindings.findChildViewById(rootView, id);
      if (bidsButton == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hamburgerMenuFragmentContainer;
      FragmentContainerView hamburgerMenuFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerMenuFragmentContainer == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      // The target type here is View, so this lookup can fail only through absence, not through
      // type.
      View leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.mainStatusButtonFragmentContainer;
      FragmentContainerView mainStatusButtonFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainStatusButtonFragmentContainer == null) {
        break missingId;
      }

      id = R.id.menuButton;
      FloatingActionButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FragmentContainerView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.notificationContainer;
      FragmentContainerView notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.statusBarFragment;
      FragmentContainerView statusBarFragment = ViewBindings.findChildViewById(rootView, id);
      if (statusBarFragment == null) {
        break missingId;
      }

      id = R.id.taximeterContainer;
      FragmentContainerView taximeterContainer = ViewBindings.findChildViewById(rootView, id);
      if (taximeterContainer == null) {
        break missingId;
      }

      id = R.id.timerContainer;
      FragmentContainerView timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      // The constructor arguments follow the same order as the lookups, and the root cast to
      // ConstraintLayout happens only after every child is present.
      return new FragmentMainBinding((ConstraintLayout) rootView, bidsButton, bottomGuideline,
          fragmentContainer, hamburgerMenuFragmentContainer, leftGuideline,
          mainStatusButtonFragmentContainer, menuButton, menuContainer,
          notificationContainer, rightGuideline, statusBarFragment, taximeterContainer,
          timerContainer);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
