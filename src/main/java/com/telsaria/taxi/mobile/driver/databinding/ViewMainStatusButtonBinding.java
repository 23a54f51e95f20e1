/*
 * Binds the button, the swipe area and the swipe image of the main status button layout, whose
 * root is a RelativeLayout. The inflate overloads inflate the layout detached, attach it to parent
 * only when asked, and pass the new root to bind. bind resolves the three views by id and throws
 * with the resource name of the first one missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewMainStatusButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton button;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View swipeArea;

  @NonNull
  public final AppCompatImageView swipeView;

  private ViewMainStatusButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton button, @NonNull View swipeArea,
      @NonNull AppCompatImageView swipeView) {
    this.rootView = rootView;
    this.button = button;
    this.swipeArea = swipeArea;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainStatusButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params; attaching happens below, so
    // bind gets the layout root. Passing attachToParent true with a null parent ends in an
    // exception from addView.
    View root = inflater.inflate(R.layout.view__main_status_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainStatusButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, so its id is the one reported when several views are missing.
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.swipeArea;
      View swipeArea = ViewBindings.findChildViewById(rootView, id);
      if (swipeArea == null) {
        break missingId;
      }

      id = R.id.swipeView;
      AppCompatImageView swipeView = ViewBindings.findChildViewById(rootView, id);
      if (swipeView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise bind throws
      // ClassCastException after all lookups have succeeded.
      return new ViewMainStatusButtonBinding((RelativeLayout) rootView, button, swipeArea,
          swipeView);
    }
    // Only reached by breaking out of the block, with id left at the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
