/*
 * Binds a cluster info item: a LinearLayout root holding a description TextView and an icon image.
 * inflate builds the layout and passes the root to bind. bind resolves both children by id,
 * returning a binding only when both exist and throwing with the missing view's resource name
 * otherwise.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemClusterInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clusterInfoItemDescTextView;

  @NonNull
  public final AppCompatImageView clusterInfoItemIconImageView;

  private LayoutItemClusterInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clusterInfoItemDescTextView,
      @NonNull AppCompatImageView clusterInfoItemIconImageView) {
    this.rootView = rootView;
    this.clusterInfoItemDescTextView = clusterInfoItemDescTextView;
    this.clusterInfoItemIconImageView = clusterInfoItemIconImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemClusterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemClusterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the item root, not the parent;
    // attaching, if asked for, is done by hand below. A null parent is allowed only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.layout__item_cluster_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemClusterInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on break it holds the id that failed. For example,
    // if the description view is found but the icon is not, the error names the icon id.
    missingId: {
      id = R.id.clusterInfoItem_descTextView;
      TextView clusterInfoItemDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (clusterInfoItemDescTextView == null) {
        break missingId;
      }

      id = R.id.clusterInfoItem_iconImageView;
      AppCompatImageView clusterInfoItemIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (clusterInfoItemIconImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LayoutItemClusterInfoBinding((LinearLayout) rootView, clusterInfoItemDescTextView,
          clusterInfoItemIconImageView);
    }
    // Resolving the id name can itself throw Resources.NotFoundException for an id missing from
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
