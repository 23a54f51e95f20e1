/*
 * Binds the custom tab layout, which is inflated directly into a caller-given parent, so that
 * parent becomes the root and fourteen child views are looked up beneath it. bind checks them one
 * at a time in a fixed order and throws on the first absent id, so a binding exists only when all
 * fourteen are found. The root stays typed as plain View because it is whatever parent or view the
 * caller supplied.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutCustomTabViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomLeftBg;

  @NonNull
  public final View bottomRightBg;

  @NonNull
  public final FrameLayout clickableLayout;

  @NonNull
  public final AppCompatTextView counter;

  /**
   * Guidelines are looked up like any other child, so the layout must contain both for bind to
   * succeed.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  /**
   * Bound to the view whose id is layout; no id named layout_2 is used.
   */
  @NonNull
  public final View layout_2;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View topDividerLeft;

  @NonNull
  public final View topDividerRight;

  @NonNull
  public final View topLeftBg;

  @NonNull
  public final View topRightBg;

  @NonNull
  public final View verticalDividerView;

  @NonNull
  public final Guideline verticalGuideline;

  private LayoutCustomTabViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomLeftBg,
      @NonNull View bottomRightBg, @NonNull FrameLayout clickableLayout,
      @NonNull AppCompatTextView counter, @NonNull Guideline horizontalGuideline,
      @NonNull View layout_2, @NonNull AppCompatTextView title, @NonNull View topDividerLeft,
      @NonNull View topDividerRight, @NonNull View topLeftBg, @NonNull View topRightBg,
      @NonNull View verticalDividerView, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomLeftBg = bottomLeftBg;
    this.bottomRightBg = bottomRightBg;
    this.clickableLayout = clickableLayout;
    this.counter = counter;
    this.horizontalGuideline = horizontalGuideline;
    this.layout_2 = layout_2;
    this.title = title;
    this.topDividerLeft = topDividerLeft;
    this.topDividerRight = topDividerRight;
    this.topLeftBg = topLeftBg;
    this.topRightBg = topRightBg;
    this.verticalDividerView = verticalDividerView;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant here: the layout is always added to parent.
   */
  @NonNull
  public static LayoutCustomTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null with the argument name before the inflater touches parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the new views to parent.
    // Calling this twice on one parent adds a second set of children, and the lookups then return
    // the first match for each id.
    inflater.inflate(R.layout.layout__custom_tab_view, parent);
    // Binds parent itself, so the lookups search everything under parent, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static LayoutCustomTabViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is not found.
    int id;
    // Order matters for the error. If arrowImageView through counter are found but
    // horizontalGuideline is not, the exception names horizontalGuideline, whatever the state of
    // the eight later views.
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomLeftBg;
      View bottomLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftBg == null) {
        break missingId;
      }

      id = R.id.bottomRightBg;
      View bottomRightBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightBg == null) {
        break missingId;
      }

      id = R.id.clickableLayout;
      FrameLayout clickableLayout = ViewBindings.findChildViewById(rootView, id);
      if (clickableLayout == null) {
        break missingId;
      }

      id = R.id.counter;
      AppCompatTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // The id is layout while the local and field are named layout_2.
      id = R.id.layout;
      View layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topDividerLeft;
      View topDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (topDividerLeft == null) {
        break missingId;
      }

      id = R.id.topDividerRight;
      View topDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (topDividerRight == null) {
        break missingId;
      }

      id = R.id.topLeftBg;
      View topLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (topLeftBg == null) {
        break missingId;
      }

      id = R.id.topRightBg;
      View topRightBg = ViewBindings.findChildViewById(rootView, id);
      if (topRightBg == null) {
        break missingId;
      }

      id = R.id.verticalDividerView;
      View verticalDividerView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDividerView == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View root is accepted, unlike bindings with a
      // ConstraintLayout root.
      return new LayoutCustomTabViewBinding(rootView, arrowImageView, bottomLeftBg, bottomRightBg,
          clickableLayout, counter, horizontalGuideline, layout_2, title, topDividerLeft,
          topDividerRight, topLeftBg, topRightBg, verticalDividerView, verticalGuideline);
    }
    // Converts the id that broke out of the block into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
