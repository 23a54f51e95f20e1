/*
 * Binds a list item whose whole layout is a single TextView, so the root and the name field are
 * the same object. inflate builds the layout and hands it to bind, which does no child lookup and
 * only checks and casts the root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemCompatibleServiceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView compatibleServiceItemLayoutNameTextView;

  private LayoutItemCompatibleServiceBinding(@NonNull TextView rootView,
      @NonNull TextView compatibleServiceItemLayoutNameTextView) {
    this.rootView = rootView;
    this.compatibleServiceItemLayoutNameTextView = compatibleServiceItemLayoutNameTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCompatibleServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCompatibleServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__item_compatible_service, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCompatibleServiceBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view class other than a TextView or one of its
    // subclasses.
    TextView textView = (TextView) rootView;

    return new LayoutItemCompatibleServiceBinding((TextView) rootView, textView);
  }
}
