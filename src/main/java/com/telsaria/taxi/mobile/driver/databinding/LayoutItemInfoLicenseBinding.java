/*
 * Holds typed references to one license item: a RelativeLayout root with a content LinearLayout,
 * an image, a number, type and validity date text view, and a settings image. inflate creates the
 * layout and passes the root to bind. bind resolves the six children by id in a fixed order,
 * building the binding only when each is found. A missing child ends the lookup at once with a
 * NullPointerException naming its resource, so later ids are never checked. All fields are final
 * and set once by the private constructor.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemInfoLicenseBinding implements ViewBinding {
  /**
   * Reached only through getRoot; typed RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout infoLicenseItemContent;

  @NonNull
  public final AppCompatImageView infoLicenseItemImageView;

  @NonNull
  public final TextView infoLicenseItemNumberTextView;

  /**
   * Image view kept under its own id; it is bound like the others and the binding sets no behavior
   * on it.
   */
  @NonNull
  public final AppCompatImageView infoLicenseItemSettingsMore;

  @NonNull
  public final TextView infoLicenseItemTypeTextView;

  @NonNull
  public final TextView infoLicenseItemValidDateTextView;

  private LayoutItemInfoLicenseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout infoLicenseItemContent,
      @NonNull AppCompatImageView infoLicenseItemImageView,
      @NonNull TextView infoLicenseItemNumberTextView,
      @NonNull AppCompatImageView infoLicenseItemSettingsMore,
      @NonNull TextView infoLicenseItemTypeTextView,
      @NonNull TextView infoLicenseItemValidDateTextView) {
    // Reached only from bind after all six lookups succeeded, so every field holds a real view.
    this.rootView = rootView;
    this.infoLicenseItemContent = infoLicenseItemContent;
    this.infoLicenseItemImageView = infoLicenseItemImageView;
    this.infoLicenseItemNumberTextView = infoLicenseItemNumberTextView;
    this.infoLicenseItemSettingsMore = infoLicenseItemSettingsMore;
    this.infoLicenseItemTypeTextView = infoLicenseItemTypeTextView;
    this.infoLicenseItemValidDateTextView = infoLicenseItemValidDateTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemInfoLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemInfoLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.layout__item_info_license, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemInfoLicenseBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, control leaves this labeled block with id still holding the id being
    // searched. With the number and type views both missing, for example, only the number id is
    // reported, since it is looked up first.
    missingId: {
      id = R.id.infoLicenseItem_content;
      LinearLayout infoLicenseItemContent = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemContent == null) {
        break missingId;
      }

      id = R.id.infoLicenseItem_imageView;
      // A view of the wrong class under a typed id fails with ClassCastException at the
      // assignment, not with the missing-id error.
      AppCompatImageView infoLicenseItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemImageView == null) {
        break missingId;
      }

      id = R.id.infoLicenseItem_numberTextView;
      TextView infoLicenseItemNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemNumberTextView == null) {
        break missingId;
      }

      id = R.id.infoLicenseItem_settingsMore;
      AppCompatImageView infoLicenseItemSettingsMore = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemSettingsMore == null) {
        break missingId;
      }

      id = R.id.infoLicenseItem_typeTextView;
      TextView infoLicenseItemTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemTypeTextView == null) {
        break missingId;
      }

      id = R.id.infoLicenseItem_validDateTextView;
      TextView infoLicenseItemValidDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoLicenseItemValidDateTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout.
      return new LayoutItemInfoLicenseBinding((RelativeLayout) rootView, infoLicenseItemContent,
          infoLicenseItemImageView, infoLicenseItemNumberTextView, infoLicenseItemSettingsMore,
          infoLicenseItemTypeTextView, infoLicenseItemValidDateTextView);
    }
    // getResourceName turns the failing id into its package:type/name form and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
