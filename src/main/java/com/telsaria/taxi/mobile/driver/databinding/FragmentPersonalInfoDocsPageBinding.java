/*
 * Binds the personal-info documents page, whose whole layout is a single LinearLayout, with no
 * child lookups. bind reuses the root as its one public field, so infoDocsListLayout and getRoot
 * return the same view.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentPersonalInfoDocsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoDocsListLayout;

  private FragmentPersonalInfoDocsPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoDocsListLayout) {
    this.rootView = rootView;
    this.infoDocsListLayout = infoDocsListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoDocsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoDocsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root comes back; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment__personal_info_docs_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoDocsPageBinding bind(@NonNull View rootView) {
    // This explicit null check is the only failure bind reports itself. It names the parameter
    // rather than a resource id, since no child id is looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    LinearLayout infoDocsListLayout = (LinearLayout) rootView;

    return new FragmentPersonalInfoDocsPageBinding((LinearLayout) rootView, infoDocsListLayout);
  }
}
