/*
 * Gives typed access to the title, description and image views of a message widget layout. inflate
 * merges the layout into a required parent and binds that parent. bind looks up the three children
 * by ID and returns a binding only when all are found; otherwise it throws with the name of the
 * first one missing.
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

public final class LayoutMessageWidgetViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The fields are final and set once by the constructor, and they hold the same view objects that
   * are on screen, so text or images set through them change the displayed views directly.
   */
  @NonNull
  public final AppCompatTextView messageDesc;

  @NonNull
  public final AppCompatImageView messageImage;

  @NonNull
  public final AppCompatTextView messageTitle;

  private LayoutMessageWidgetViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView messageDesc, @NonNull AppCompatImageView messageImage,
      @NonNull AppCompatTextView messageTitle) {
    this.rootView = rootView;
    this.messageDesc = messageDesc;
    this.messageImage = messageImage;
    this.messageTitle = messageTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageWidgetViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with an exception named "parent", because this layout is placed into a container
    // and cannot be inflated without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.layout__message_widget_view, parent);

    return bind(parent);
  }

  @NonNull
  public static LayoutMessageWidgetViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is description, then image, then title; when more than one is missing, the
    // exception names the earliest of these.
    missingId: {
      id = R.id.messageDesc;
      AppCompatTextView messageDesc = ViewBindings.findChildViewById(rootView, id);
      if (messageDesc == null) {
        break missingId;
      }

      id = R.id.messageImage;
      AppCompatImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      AppCompatTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      return new LayoutMessageWidgetViewBinding(rootView, messageDesc, messageImage, messageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
