/*
 * Binds the fragment__main_status_button layout, whose root view is itself the
 * ComcabMainStatusButton. bind does no child lookup; it casts the root and stores it twice, as the
 * private root and the public mainStatusButton field. inflate follows the same inflate-then-bind
 * path as the other bindings, and a null parent with attachToParent true throws at addView.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabMainStatusButton;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class FragmentMainStatusButtonBinding implements ViewBinding {
  @NonNull
  private final ComcabMainStatusButton rootView;

  @NonNull
  public final ComcabMainStatusButton mainStatusButton;

  private FragmentMainStatusButtonBinding(@NonNull ComcabMainStatusButton rootView,
      @NonNull ComcabMainStatusButton mainStatusButton) {
    this.rootView = rootView;
    this.mainStatusButton = mainStatusButton;
  }

  @Override
  @NonNull
  public ComcabMainStatusButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment__main_status_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainStatusButtonBinding bind(@NonNull View rootView) {
    // The explicit check rejects a null root here rather than letting it be stored; a non-null
    // root of another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ComcabMainStatusButton mainStatusButton = (ComcabMainStatusButton) rootView;

    // Both fields reference the same object, so getRoot() and mainStatusButton are
    // interchangeable.
    return new FragmentMainStatusButtonBinding((ComcabMainStatusButton) rootView,
        mainStatusButton);
  }
}
