/*
 * Gives typed access to the back and settings image views of a login toolbar layout. inflate adds
 * the layout's content into a required parent and then binds the parent. bind finds both children
 * by ID and, if either is absent, throws an exception naming the first one missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutLoginToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView settingsButton;

  private LayoutLoginToolbarBinding(@NonNull View rootView, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView settingsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent, this call attaches the inflated content to parent, which is why the
    // next line binds parent rather than the returned view.
    inflater.inflate(R.layout.layout__login_toolbar, parent);

    return bind(parent);
  }

  @NonNull
  public static LayoutLoginToolbarBinding bind(@NonNull View rootView) {
    int id;
    // If backButton is missing, the break leaves id as R.id.backButton, and settingsButton is
    // never looked up.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      AppCompatImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      return new LayoutLoginToolbarBinding(rootView, backButton, settingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
