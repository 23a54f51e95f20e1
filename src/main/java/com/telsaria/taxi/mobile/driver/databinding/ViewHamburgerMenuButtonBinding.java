/*
 * Binds the hamburger menu button: a FloatingActionButton and a HamburgerMenuButtonProgressView,
 * each found by id. inflate adds the layout into a required parent and binds that parent, so
 * getRoot returns the caller's parent. bind alone works on any view whose descendants include both
 * ids. A missing child ends in a NullPointerException that names its resource id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuButtonProgressView;

public final class ViewHamburgerMenuButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton menuButton;

  @NonNull
  public final HamburgerMenuButtonProgressView menuButtonProgressView;

  private ViewHamburgerMenuButtonBinding(@NonNull View rootView,
      @NonNull FloatingActionButton menuButton,
      @NonNull HamburgerMenuButtonProgressView menuButtonProgressView) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.menuButtonProgressView = menuButtonProgressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHamburgerMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the content; the return value is not kept, because
    // the lookups start from parent.
    inflater.inflate(R.layout.view__hamburger_menu_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHamburgerMenuButtonBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.menuButton;
      FloatingActionButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // Looked up second, so it is named in the error only when the menu button was found.
      id = R.id.menuButtonProgressView;
      HamburgerMenuButtonProgressView menuButtonProgressView = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonProgressView == null) {
        break missingId;
      }

      return new ViewHamburgerMenuButtonBinding((View) rootView, menuButton,
          menuButtonProgressView);
    }
    // The labeled block is left only by break, so at this point id is always the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
