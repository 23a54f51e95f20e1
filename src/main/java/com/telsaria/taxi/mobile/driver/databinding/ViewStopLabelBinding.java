/*
 * Binds the stop label layout's letter text and stop-type image to typed fields. inflate adds the
 * layout's views into the caller's parent and binds that parent, so the parent serves as the root.
 * bind requires both children. If either is absent, it throws an exception naming the first
 * missing id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewStopLabelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView stopLabelViewLetterTextView;

  @NonNull
  public final AppCompatImageView stopLabelViewStopTypeImageView;

  private ViewStopLabelBinding(@NonNull View rootView,
      @NonNull AppCompatTextView stopLabelViewLetterTextView,
      @NonNull AppCompatImageView stopLabelViewStopTypeImageView) {
    this.rootView = rootView;
    this.stopLabelViewLetterTextView = stopLabelViewLetterTextView;
    this.stopLabelViewStopTypeImageView = stopLabelViewStopTypeImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStopLabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the views are added into it, and it then acts as the root that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent; its result is ignored because parent is what gets
    // bound.
    inflater.inflate(R.layout.view__stop_label, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStopLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The letter text is checked before the image, so it is the id named when both are absent.
      id = R.id.stopLabelView_letterTextView;
      AppCompatTextView stopLabelViewLetterTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLabelViewLetterTextView == null) {
        break missingId;
      }

      id = R.id.stopLabelView_stopTypeImageView;
      AppCompatImageView stopLabelViewStopTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopLabelViewStopTypeImageView == null) {
        break missingId;
      }

      // Both lookups succeeded, so neither public field can be null.
      return new ViewStopLabelBinding(rootView, stopLabelViewLetterTextView,
          stopLabelViewStopTypeImageView);
    }
    // Example: if only the image is missing, id is R.id.stopLabelView_stopTypeImageView and its
    // resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
