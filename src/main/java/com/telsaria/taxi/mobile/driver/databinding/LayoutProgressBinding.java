/*
 * Binds a layout that is inflated straight into a required parent, exposing a progress bar and a
 * title text view found among that parent's descendants. inflate adds the layout's views to the
 * parent and then binds the parent itself, so getRoot returns the caller's own container rather
 * than a new view.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IndeterminateProgressBar progressBar;

  @NonNull
  public final AppCompatTextView progressTitle;

  private LayoutProgressBinding(@NonNull View rootView,
      @NonNull IndeterminateProgressBar progressBar, @NonNull AppCompatTextView progressTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a message naming the argument before
    // inflation starts, since @NonNull alone enforces nothing at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the views to it, so the parent is the
    // view that bind searches.
    inflater.inflate(R.layout.layout__progress, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // Lookups run in declaration order; if both views are missing, the error names progressBar
      // because the first failure ends the search.
      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      AppCompatTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root here.
      return new LayoutProgressBinding(rootView, progressBar, progressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
