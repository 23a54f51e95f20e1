/*
 * Holds typed references to the views of the fragment__job_details layout: a CoordinatorLayout
 * root and two LinearLayout children. Both inflate overloads build the view tree from that layout
 * and pass the root to bind. bind looks up each required child by id. It either returns a binding
 * whose fields point at those views, or throws with the name of the first id it could not find.
 * getRoot returns the same view that bind received.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentJobDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching for a
   * child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout detailsBehaviorLayout;

  @NonNull
  public final LinearLayout sheetLayout;

  private FragmentJobDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout detailsBehaviorLayout,
      @NonNull LinearLayout sheetLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.detailsBehaviorLayout = detailsBehaviorLayout;
    this.sheetLayout = sheetLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params and any attaching is done
    // by hand below. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment__job_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that failed, so the
    // code after the block can report it. Only a full success returns from inside the block.
    missingId: {
      // Unchecked cast: a root that is not a CoordinatorLayout throws ClassCastException here,
      // before any child lookup.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.detailsBehaviorLayout;
      LinearLayout detailsBehaviorLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsBehaviorLayout == null) {
        break missingId;
      }

      id = R.id.sheetLayout;
      LinearLayout sheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetLayout == null) {
        break missingId;
      }

      return new FragmentJobDetailsBinding((CoordinatorLayout) rootView, coordinatorLayout,
          detailsBehaviorLayout, sheetLayout);
    }
    // Turns the numeric id into its resource name, so a missing sheetLayout is reported by name
    // rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
