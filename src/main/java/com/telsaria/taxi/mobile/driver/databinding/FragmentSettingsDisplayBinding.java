/*
 * Binds the views of the fragment__settings_display layout: a RelativeLayout root holding a
 * toolbar, a LinearLayout and four groups whose ids start with buttons, fonts, miscellaneous and
 * startMenu. Each group has the same four view types: two AppCompatImageView views (one named
 * Arrow), a RelativeLayout and a TextView. Both inflate methods funnel into bind. bind resolves
 * the eighteen child ids one after another and is the only caller of the private constructor, so
 * every instance holds eighteen non-null child references. If any id is missing from the layout,
 * bind throws instead of returning a partial binding.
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
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

/**
 * Implements ViewBinding, whose getRoot gives callers that only know the interface the top view of
 * this layout.
 */
public final class FragmentSettingsDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView buttonsArrowImageView;

  @NonNull
  public final AppCompatImageView buttonsImageView;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final TextView buttonsTextView;

  @NonNull
  public final AppCompatImageView fontsArrowImageView;

  @NonNull
  public final AppCompatImageView fontsImageView;

  @NonNull
  public final RelativeLayout fontsLayout;

  @NonNull
  public final TextView fontsTextView;

  @NonNull
  public final LinearLayout itemsLayout;

  @NonNull
  public final AppCompatImageView miscellaneousArrowImageView;

  @NonNull
  public final AppCompatImageView miscellaneousImageView;

  @NonNull
  public final RelativeLayout miscellaneousLayout;

  @NonNull
  public final TextView miscellaneousTextView;

  @NonNull
  public final AppCompatImageView startMenuArrowImageView;

  @NonNull
  public final AppCompatImageView startMenuImageView;

  @NonNull
  public final RelativeLayout startMenuLayout;

  @NonNull
  public final TextView startMenuTextView;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Private, so instances exist only through bind, whose checks guarantee each argument here is
   * non-null.
   */
  private FragmentSettingsDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView buttonsArrowImageView,
      @NonNull AppCompatImageView buttonsImageView, @NonNull RelativeLayout buttonsLayout,
      @NonNull TextView buttonsTextView, @NonNull AppCompatImageView fontsArrowImageView,
      @NonNull AppCompatImageView fontsImageView, @NonNull RelativeLayout fontsLayout,
      @NonNull TextView fontsTextView, @NonNull LinearLayout itemsLayout,
      @NonNull AppCompatImageView miscellaneousArrowImageView,
      @NonNull AppCompatImageView miscellaneousImageView, @NonNull RelativeLayout miscellaneousLayout,
      @NonNull TextView miscellaneousTextView, @NonNull AppCompatImageView startMenuArrowImageView,
      @NonNull AppCompatImageView startMenuImageView, @NonNull RelativeLayout startMenuLayout,
      @NonNull TextView startMenuTextView, @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.buttonsArrowImageView = buttonsArrowImageView;
    this.buttonsImageView = buttonsImageView;
    this.buttonsLayout = buttonsLayout;
    this.buttonsTextView = buttonsTextView;
    this.fontsArrowImageView = fontsArrowImageView;
    this.fontsImageView = fontsImageView;
    this.fontsLayout = fontsLayout;
    this.fontsTextView = fontsTextView;
    this.itemsLayout = itemsLayout;
    this.miscellaneousArrowImageView = miscellaneousArrowImageView;
    this.miscellaneousImageView = miscellaneousImageView;
    this.miscellaneousLayout = miscellaneousLayout;
    this.miscellaneousTextView = miscellaneousTextView;
    this.startMenuArrowImageView = startMenuArrowImageView;
    this.startMenuImageView = startMenuImageView;
    this.startMenuLayout = startMenuLayout;
    this.startMenuTextView = startMenuTextView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root even when a parent is given. The
    // inflater would otherwise return parent, and bind would search and cast the wrong view.
    // parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment__settings_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDisplayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // A break leaves id at the failed lookup. For example, if fontsTextView is absent, id holds
    // R.id.fontsTextView when the block exits, and the lookups from itemsLayout onward never run.
    missingId: {
      id = R.id.buttonsArrowImageView;
      AppCompatImageView buttonsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsArrowImageView == null) {
        break missingId;
      }

      id = R.id.buttonsImageView;
      AppCompatImageView buttonsImageView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsImageView == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.buttonsTextView;
      TextView buttonsTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsTextView == null) {
        break missingId;
      }

      id = R.id.fontsArrowImageView;
      AppCompatImageView fontsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (fontsArrowImageView == null) {
        break missingId;
      }

      id = R.id.fontsImageView;
      AppCompatImageView fontsImageView = ViewBindings.findChildViewById(rootView, id);
      if (fontsImageView == null) {
        break missingId;
      }

      id = R.id.fontsLayout;
      RelativeLayout fontsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontsLayout == null) {
        break missingId;
      }

      id = R.id.fontsTextView;
      TextView fontsTextView = ViewBindings.findChildViewById(rootView, id);
      if (fontsTextView == null) {
        break missingId;
      }

      id = R.id.itemsLayout;
      // A LinearLayout is expected here. A view of another class with this id throws
      // ClassCastException on assignment instead of taking the break path.
      LinearLayout itemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = R.id.miscellaneousArrowImageView;
      AppCompatImageView miscellaneousArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousArrowImageView == null) {
        break missingId;
      }

      id = R.id.miscellaneousImageView;
      AppCompatImageView miscellaneousImageView = ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousImageView == null) {
        break missingId;
      }

      id = R.id.miscellaneousLayout;
      RelativeLayout miscellaneousLayout = ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousLayout == null) {
        break missingId;
      }

      id = R.id.miscellaneousTextView;
      TextView miscellaneousTextView = ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousTextView == null) {
        break missingId;
      }

      id = R.id.startMenuArrowImageView;
      AppCompatImageView startMenuArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (startMenuArrowImageView == null) {
        break missingId;
      }

      id = R.id.startMenuImageView;
      AppCompatImageView startMenuImageView = ViewBindings.findChildViewById(rootView, id);
      if (startMenuImageView == null) {
        break missingId;
      }

      id = R.id.startMenuLayout;
      RelativeLayout startMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (startMenuLayout == null) {
        break missingId;
      }

      id = R.id.startMenuTextView;
      TextView startMenuTextView = ViewBindings.findChildViewById(rootView, id);
      if (startMenuTextView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root cast happens after all child lookups, so a root of the wrong class fails here
      // even when every child was found.
      return new FragmentSettingsDisplayBinding((RelativeLayout) rootView, buttonsArrowImageView,
          buttonsImageView, buttonsLayout, buttonsTextView, fontsArrowImageView, fontsImageView,
          fontsLayout, fontsTextView, itemsLayout, miscellaneousArrowImageView,
          miscellaneousImageView, miscellaneousLayout, miscellaneousTextView,
          startMenuArrowImageView, startMenuImageView, startMenuLayout, startMenuTextView,
          toolbarView);
    }
    // Converts the failed numeric id into its resource name, so the exception message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
