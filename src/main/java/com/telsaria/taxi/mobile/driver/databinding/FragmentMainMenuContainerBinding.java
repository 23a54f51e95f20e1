/*
 * Binds a layout whose root is a single FrameLayout. The root itself serves as the fragment
 * container, so no child lookup takes place. inflate creates the view and bind casts the root,
 * which makes rootView and fragmentContainer the same object.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentMainMenuContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentMainMenuContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMenuContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the FrameLayout is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMenuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added to parent only when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment__main_menu_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMenuContainerBinding bind(@NonNull View rootView) {
    // Because there are no children to search, this explicit check is the only null guard; it
    // throws before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a descendant, so a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new FragmentMainMenuContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
