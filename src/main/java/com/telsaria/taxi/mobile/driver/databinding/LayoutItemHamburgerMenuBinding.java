/*
 * Holds typed references to one menu item: a LinearLayout root containing a RelativeLayout button
 * area, a count text, a divider view and an image. inflate creates the layout and hands the root
 * to bind. bind resolves the four children by id in the order written and returns a binding only
 * if all are present. Otherwise it throws a NullPointerException carrying the resource name of the
 * first id it failed to find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemHamburgerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the button part of the item, bound as RelativeLayout, so the layout must use
   * that class or a subclass for this id.
   */
  @NonNull
  public final RelativeLayout itemMapMenuLayoutButtonLayout;

  @NonNull
  public final AppCompatTextView itemMapMenuLayoutCountTextView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View itemMapMenuLayoutDividerView;

  @NonNull
  public final AppCompatImageView itemMapMenuLayoutImageView;

  /**
   * Called only from bind once all four lookups have succeeded, so no field is null.
   */
  private LayoutItemHamburgerMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout itemMapMenuLayoutButtonLayout,
      @NonNull AppCompatTextView itemMapMenuLayoutCountTextView,
      @NonNull View itemMapMenuLayoutDividerView,
      @NonNull AppCompatImageView itemMapMenuLayoutImageView) {
    this.rootView = rootView;
    this.itemMapMenuLayoutButtonLayout = itemMapMenuLayoutButtonLayout;
    this.itemMapMenuLayoutCountTextView = itemMapMenuLayoutCountTextView;
    this.itemMapMenuLayoutDividerView = itemMapMenuLayoutDividerView;
    this.itemMapMenuLayoutImageView = itemMapMenuLayoutImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemHamburgerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemHamburgerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method gets the item root back rather than the parent.
    View root = inflater.inflate(R.layout.layout__item_hamburger_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemHamburgerMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was not found;
    // with the count view missing, the message reports the count id even if later views are also
    // absent.
    missingId: {
      id = R.id.itemMapMenuLayout_buttonLayout;
      RelativeLayout itemMapMenuLayoutButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMapMenuLayoutButtonLayout == null) {
        break missingId;
      }

      id = R.id.itemMapMenuLayout_countTextView;
      AppCompatTextView itemMapMenuLayoutCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemMapMenuLayoutCountTextView == null) {
        break missingId;
      }

      id = R.id.itemMapMenuLayout_dividerView;
      // Unlike the typed lookups, this one cannot fail with ClassCastException, because every view
      // is a View.
      View itemMapMenuLayoutDividerView = ViewBindings.findChildViewById(rootView, id);
      if (itemMapMenuLayoutDividerView == null) {
        break missingId;
      }

      id = R.id.itemMapMenuLayout_imageView;
      AppCompatImageView itemMapMenuLayoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemMapMenuLayoutImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutItemHamburgerMenuBinding((LinearLayout) rootView,
          itemMapMenuLayoutButtonLayout, itemMapMenuLayoutCountTextView,
          itemMapMenuLayoutDividerView, itemMapMenuLayoutImageView);
    }
    // getResourceName builds the package:type/name text for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
