/*
 * Binds the layout__item_reports layout to typed fields for a check image, an icon image and a
 * title text view under a ConstraintLayout root. inflate creates the item view and passes it to
 * bind. bind looks up the three children in a fixed order and throws on the first one it cannot
 * find, naming it by resource name.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemReportsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView reportCheckbox;

  @NonNull
  public final AppCompatImageView reportIcon;

  @NonNull
  public final TextView reportTitle;

  private LayoutItemReportsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView reportCheckbox, @NonNull AppCompatImageView reportIcon,
      @NonNull TextView reportTitle) {
    this.rootView = rootView;
    this.reportCheckbox = reportCheckbox;
    this.reportIcon = reportIcon;
    this.reportTitle = reportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the view is added by hand when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout__item_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemReportsBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it identifies the lookup that returned
    // null.
    int id;
    missingId: {
      id = R.id.report_checkbox;
      AppCompatImageView reportCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (reportCheckbox == null) {
        break missingId;
      }

      id = R.id.report_icon;
      AppCompatImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; all three children are non-null by
      // this point.
      return new LayoutItemReportsBinding((ConstraintLayout) rootView, reportCheckbox, reportIcon,
          reportTitle);
    }
    // Example: if report_checkbox is found but report_icon is not, id is R.id.report_icon, and
    // report_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
