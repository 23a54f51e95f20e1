/*
 * Binds the fragment__main layout to thirteen typed child views under a ConstraintLayout root.
 * inflate builds the tree and hands it to bind, which finds each child by id in a fixed order and
 * constructs the binding only when all are present. Eight of the children are
 * FragmentContainerView slots, alongside two buttons, a Guideline and two Space views. All fields
 * are final and set once, so a binding reflects only the tree it was created from, and a new
 * inflation needs a new binding.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.ui.main.views.CounterFloatingActionButton;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * rootView is private and reached only through getRoot, which is typed as ConstraintLayout so
   * callers get the concrete root without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bidsButton is the project's CounterFloatingActionButton, whereas menuButton below is the plain
   * Material FloatingActionButton.
   */
  @NonNull
  public final CounterFloatingActionButton bidsButton;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView hamburgerMenuFragmentContainer;

  /**
   * leftGuideline and rightGuideline are Space views; only bottomGuideline has the Guideline type,
   * so the three must not be treated as the same class.
   */
  @NonNull
  public final Space leftGuideline;

  @NonNull
  public final FragmentContainerView mainStatusButtonFragmentContainer;

  @NonNull
  public final FloatingActionButton menuButton;

  @NonNull
  public final FragmentContainerView menuContainer;

  @NonNull
  public final FragmentContainerView notificationContainer;

  @NonNull
  public final Space rightGuideline;

  @NonNull
  public final FragmentContainerView statusBarFragment;

  @NonNull
  public final FragmentContainerView taximeterContainer;

  @NonNull
  public final FragmentContainerView timerContainer;

  /**
   * The constructor is private; instances come only from bind, which passes it non-null views.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CounterFloatingActionButton bidsButton, @NonNull Guideline bottomGuideline,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView hamburgerMenuFragmentContainer,
      @NonNull Space leftGuideline,
      @NonNull FragmentContainerView mainStatusButtonFragmentContainer,
      @NonNull FloatingActionButton menuButton, @NonNull FragmentContainerView menuContainer,
      @NonNull FragmentContainerView notificationContainer, @NonNull Space rightGuideline,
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
    // Inflates with no parent and no attachment; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params generated by
    // that parent; attaching is a separate explicit step.
    View root = inflater.inflate(R.layout.fragment__main, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups run in alphabetical id order and stop at the first null. If menuButton and
      // timerContainer were both missing, id would end at R.id.menuButton and only that name would
      // appear in the exception.
      id = R.id.bidsButton;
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
      Space leftGuideline = ViewBindings.findChildViewById(rootView, id);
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

      // Even the two Space views are required; a layout lacking either fails bind just as a
      // missing container would.
      id = R.id.rightGuideline;
      Space rightGuideline = ViewBindings.findChildViewById(rootView, id);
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

      // timerContainer is the last check, and the binding is built only after it passes, so a
      // returned binding never holds a null field.
      id = R.id.timerContainer;
      FragmentContainerView timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException, even
      // after every child lookup has succeeded.
      return new FragmentMainBinding((ConstraintLayout) rootView, bidsButton, bottomGuideline,
          fragmentContainer, hamburgerMenuFragmentContainer, leftGuideline,
          mainStatusButtonFragmentContainer, menuButton, menuContainer, notificationContainer,
          rightGuideline, statusBarFragment, taximeterContainer, timerContainer);
    }
    // getResourceName turns the int id into its package:type/entry resource name for the message.
    // This line is reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
