/*
 * Binds the fragment__job_photos layout, which holds an add-photo button, a swipe-to-refresh
 * container and a toolbar view under a ConstraintLayout root. inflate turns the layout into views,
 * and bind resolves the three children by id. The resulting binding keeps the root for getRoot and
 * exposes each child as a final field, or construction fails with an exception naming the first
 * child not found.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentJobPhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain AppCompatButton. The binding only exposes it; nothing here sets a listener.
   */
  @NonNull
  public final AppCompatButton addPhoto;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ToolbarView toolbarView;

  private FragmentJobPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addPhoto, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The root stays detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the attach step below is the only place the root joins parent. A
    // true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment__job_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is addPhoto, swipeRefreshLayout, toolbarView. With addPhoto absent, the later
    // two are never searched and the exception names addPhoto.
    missingId: {
      id = R.id.addPhoto;
      AppCompatButton addPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // All three children were found non-null by this point. The only remaining failure is a root
      // that is not a ConstraintLayout, which the cast reports as ClassCastException.
      return new FragmentJobPhotosBinding((ConstraintLayout) rootView, addPhoto, swipeRefreshLayout,
          toolbarView);
    }
    // Resolves the failing numeric id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
