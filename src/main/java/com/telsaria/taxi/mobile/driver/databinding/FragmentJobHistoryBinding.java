/*
 * Binds the fragment__job_history layout: a swipe-to-refresh container, a custom tab layout, a
 * time-range text view and a custom toolbar view under a ConstraintLayout root. inflate creates
 * the tree from the layout, optionally adds it to a parent, and then delegates to bind. bind
 * checks the four children one by one and builds the binding only if all are present. Otherwise it
 * throws with the resource name of the missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentJobHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as the app's CustomTabLayout. bind's lookup casts to this class, so the view with this
   * id in the layout must be an instance of it.
   */
  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView timeRangeTextView;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentJobHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull CustomTabLayout tabLayout,
      @NonNull AppCompatTextView timeRangeTextView, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.timeRangeTextView = timeRangeTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent. The returned root is detached, and its layout
    // params are left for the caller to set.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params without adding it. The manual addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.fragment__job_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so it always names the view currently being checked.
    // That value is what the code after this block reports.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.timeRangeTextView;
      AppCompatTextView timeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // ToolbarView comes from the app's own views package. If the view with this id is of another
      // class, the implicit cast on assignment throws ClassCastException instead of breaking out.
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root is then cast to ConstraintLayout,
      // which throws if the layout's root has another type.
      return new FragmentJobHistoryBinding((ConstraintLayout) rootView, swipeRefreshLayout,
          tabLayout, timeRangeTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
