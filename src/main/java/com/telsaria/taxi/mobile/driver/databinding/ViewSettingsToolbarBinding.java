/*
 * Binds the settings toolbar layout's back button image, icon image and title text to typed
 * fields. inflate adds the layout's views into the caller's parent and then binds that parent, so
 * the parent is the root that getRoot returns. bind looks up the three children in order: back
 * button, icon, title. It throws an exception naming the first child it cannot find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewSettingsToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView toolbarBackButtonImageView;

  @NonNull
  public final AppCompatImageView toolbarIconImageView;

  @NonNull
  public final AppCompatTextView toolbarTitleTextView;

  private ViewSettingsToolbarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView toolbarBackButtonImageView,
      @NonNull AppCompatImageView toolbarIconImageView,
      @NonNull AppCompatTextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.toolbarBackButtonImageView = toolbarBackButtonImageView;
    this.toolbarIconImageView = toolbarIconImageView;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the toolbar's views are added into it, and it is the root that
    // bind searches afterwards.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the views to parent, so they can be found beneath it on the
    // next line.
    inflater.inflate(R.layout.view__settings_toolbar, parent);
    // The binding is built around parent, not around a new view, so callers get their own
    // container back from getRoot.
    return bind(parent);
  }

  @NonNull
  public static ViewSettingsToolbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The back button is checked first, so when several views are missing, only the back button
      // id is reported.
      id = R.id.toolbar_backButtonImageView;
      AppCompatImageView toolbarBackButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButtonImageView == null) {
        break missingId;
      }

      id = R.id.toolbar_iconImageView;
      AppCompatImageView toolbarIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconImageView == null) {
        break missingId;
      }

      id = R.id.toolbar_titleTextView;
      AppCompatTextView toolbarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // All three lookups found a view here, so every public field is non-null.
      return new ViewSettingsToolbarBinding(rootView, toolbarBackButtonImageView,
          toolbarIconImageView, toolbarTitleTextView);
    }
    // Example: with the title absent, id stays R.id.toolbar_titleTextView and getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
