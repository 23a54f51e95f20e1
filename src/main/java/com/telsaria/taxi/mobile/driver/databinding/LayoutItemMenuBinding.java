/*
 * Binds the main-menu item, a LinearLayout root with one AppCompatTextView. inflate creates the
 * view and forwards it to bind, which looks up the text view by id and throws, naming the id, if
 * it is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView mainMenuItemTextView;

  private LayoutItemMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView mainMenuItemTextView) {
    this.rootView = rootView;
    this.mainMenuItemTextView = mainMenuItemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. addView attaches the view when asked, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A null lookup breaks out of this block, skipping the constructor and reaching the throw.
    missingId: {
      id = R.id.mainMenuItemTextView;
      AppCompatTextView mainMenuItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemTextView == null) {
        break missingId;
      }

      // The cast requires the menu item's root to be a LinearLayout; getRoot then returns it with
      // that type.
      return new LayoutItemMenuBinding((LinearLayout) rootView, mainMenuItemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
