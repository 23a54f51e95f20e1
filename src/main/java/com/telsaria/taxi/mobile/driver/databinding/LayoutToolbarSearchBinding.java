/*
 * Binds the search toolbar's views, which are inflated directly into a caller-supplied parent, so
 * the binding's root is that parent. inflate rejects a null parent, adds the layout's views to it
 * and calls bind on the same parent. bind then resolves seven views by id: the back, cancel, clear
 * and search buttons, a title, a background view and the search text field. It builds the holder
 * only if every one is found and otherwise throws, naming the first missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutToolbarSearchBinding implements ViewBinding {
  /**
   * When built through inflate this is the caller's container, not a view of this layout, so
   * getRoot hands back the parent the caller passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView cancelSearchButton;

  @NonNull
  public final AppCompatImageView clearSearchButton;

  @NonNull
  public final AppCompatTextView headerTitleTextView;

  @NonNull
  public final View searchBgView;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final AppCompatEditText searchEditText;

  private LayoutToolbarSearchBinding(@NonNull View rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView cancelSearchButton,
      @NonNull AppCompatImageView clearSearchButton,
      @NonNull AppCompatTextView headerTitleTextView, @NonNull View searchBgView,
      @NonNull AppCompatImageView searchButton, @NonNull AppCompatEditText searchEditText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelSearchButton = cancelSearchButton;
    this.clearSearchButton = clearSearchButton;
    this.headerTitleTextView = headerTitleTextView;
    this.searchBgView = searchBgView;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop null at run time, so a null parent fails here with a
    // NullPointerException naming the parameter, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the new views are attached to it. The inflater's return value is
    // not kept, since the following bind looks the views up inside parent.
    inflater.inflate(R.layout.layout__toolbar_search, parent);
    // Binding parent rather than the inflated layout is what makes getRoot return the container.
    return bind(parent);
  }

  @NonNull
  public static LayoutToolbarSearchBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Lookups run in field order and each sets id first, so a break leaves id on the missing view.
    // If, say, searchBgView and searchButton were both absent, the first four lookups succeed and
    // the error names searchBgView only.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelSearchButton;
      AppCompatImageView cancelSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearchButton == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      AppCompatImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.headerTitleTextView;
      AppCompatTextView headerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleTextView == null) {
        break missingId;
      }

      id = R.id.searchBgView;
      View searchBgView = ViewBindings.findChildViewById(rootView, id);
      if (searchBgView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; no cast is needed because the root
      // field is a plain View.
      return new LayoutToolbarSearchBinding(rootView, backButton, cancelSearchButton,
          clearSearchButton, headerTitleTextView, searchBgView, searchButton, searchEditText);
    }
    // The message carries the id's full resource name as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
