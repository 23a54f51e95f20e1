/*
 * Binds the base dialog frame: a ConstraintLayout root with a scroll view, a content layout and
 * container, top and bottom shadows, a title delimiter and four ViewStubs for title, content,
 * bottom content and footer. bind resolves all ten children in a fixed order and throws on the
 * first absent one. The stubs are held as ViewStub references, so filling a section means
 * inflating its stub. That inflation must come after binding, because an inflated stub leaves the
 * tree.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ViewStub can be inflated only once. After that it is out of the hierarchy, and this
   * reference points to a detached stub; the inflated view is what inflate returns.
   */
  @NonNull
  public final ViewStub bottomContentViewStub;

  @NonNull
  public final View bottomShadowView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final ViewStub contentViewStub;

  @NonNull
  public final ViewStub footerViewStub;

  @NonNull
  public final View titleDelimiter;

  @NonNull
  public final ViewStub titleViewStub;

  @NonNull
  public final View topShadowView;

  private LayoutDialogBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub bottomContentViewStub, @NonNull View bottomShadowView,
      @NonNull LinearLayout contentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull NestedScrollView contentScrollView, @NonNull ViewStub contentViewStub,
      @NonNull ViewStub footerViewStub, @NonNull View titleDelimiter,
      @NonNull ViewStub titleViewStub, @NonNull View topShadowView) {
    this.rootView = rootView;
    this.bottomContentViewStub = bottomContentViewStub;
    this.bottomShadowView = bottomShadowView;
    this.contentContainer = contentContainer;
    this.contentLayout = contentLayout;
    this.contentScrollView = contentScrollView;
    this.contentViewStub = contentViewStub;
    this.footerViewStub = footerViewStub;
    this.titleDelimiter = titleDelimiter;
    this.titleViewStub = titleViewStub;
    this.topShadowView = topShadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent layout params, for the caller to add.
   */
  @NonNull
  public static LayoutDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. When attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.layout__dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects every stub still in place. Binding a root after one of its stubs was inflated would
   * not find that stub and would end in the exception below.
   */
  @NonNull
  public static LayoutDialogBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is not found.
    int id;
    // Ten lookups run in field order. If the first three are found and contentLayout is not, the
    // exception names contentLayout and the six later views are not checked.
    missingId: {
      id = R.id.bottomContentViewStub;
      ViewStub bottomContentViewStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentViewStub == null) {
        break missingId;
      }

      id = R.id.bottomShadowView;
      View bottomShadowView = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.contentViewStub;
      ViewStub contentViewStub = ViewBindings.findChildViewById(rootView, id);
      if (contentViewStub == null) {
        break missingId;
      }

      id = R.id.footerViewStub;
      ViewStub footerViewStub = ViewBindings.findChildViewById(rootView, id);
      if (footerViewStub == null) {
        break missingId;
      }

      id = R.id.titleDelimiter;
      View titleDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (titleDelimiter == null) {
        break missingId;
      }

      id = R.id.titleViewStub;
      ViewStub titleViewStub = ViewBindings.findChildViewById(rootView, id);
      if (titleViewStub == null) {
        break missingId;
      }

      id = R.id.topShadowView;
      View topShadowView = ViewBindings.findChildViewById(rootView, id);
      if (topShadowView == null) {
        break missingId;
      }

      // Runs only when all ten views were found; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new LayoutDialogBaseBinding((ConstraintLayout) rootView, bottomContentViewStub,
          bottomShadowView, contentContainer, contentLayout, contentScrollView, contentViewStub,
          footerViewStub, titleDelimiter, titleViewStub, topShadowView);
    }
    // getResourceName turns the id that ended the block into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
