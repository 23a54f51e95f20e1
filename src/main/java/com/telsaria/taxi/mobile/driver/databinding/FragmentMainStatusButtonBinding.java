/*
 * Binds a layout consisting of one MainStatusButton at its root. inflate creates it and bind casts
 * the root, so the holder's root and mainStatusButton field refer to the same view. No id lookup
 * is done, so a null root or a root of another type is the only way binding fails.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.main.views.MainStatusButton;

public final class FragmentMainStatusButtonBinding implements ViewBinding {
  @NonNull
  private final MainStatusButton rootView;

  @NonNull
  public final MainStatusButton mainStatusButton;

  private FragmentMainStatusButtonBinding(@NonNull MainStatusButton rootView,
      @NonNull MainStatusButton mainStatusButton) {
    this.rootView = rootView;
    this.mainStatusButton = mainStatusButton;
  }

  @Override
  @NonNull
  public MainStatusButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the button is returned detached and without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflating; when attachToParent is true, parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment__main_status_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainStatusButtonBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are one object; casting a root that is not a MainStatusButton throws
    // ClassCastException.
    MainStatusButton mainStatusButton = (MainStatusButton) rootView;

    return new FragmentMainStatusButtonBinding((MainStatusButton) rootView, mainStatusButton);
  }
}
