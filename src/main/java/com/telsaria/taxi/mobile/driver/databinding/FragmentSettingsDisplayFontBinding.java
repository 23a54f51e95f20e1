/*
 * Gives typed access to the font-size settings layout: a RelativeLayout root and twelve named
 * children, so callers need no findViewById calls. Both inflate overloads load that layout and
 * pass its root to bind. bind looks up every child by ID, checks that each one exists, and only
 * then builds the holder through the private constructor. Callers may also call bind directly on a
 * root they inflated themselves. All fields are final, so each holder stays tied to one inflated
 * tree.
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
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;

public final class FragmentSettingsDisplayFontBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the given view to RelativeLayout, so
   * a layout with any other root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child whose ID has the same name. bind throws before construction
   * if any child is absent, so none of these is null.
   */
  @NonNull
  public final ButtonView dialogFontSizeButton;

  @NonNull
  public final TextView dialogFontSizeDesc;

  @NonNull
  public final LinearLayout dialogFontSizeLayout;

  @NonNull
  public final SettingsSeekBar dialogFontSizeSeekBar;

  @NonNull
  public final TextView dialogFontSizeTitle;

  @NonNull
  public final SettingsSeekBar fontSizeSeekBar;

  @NonNull
  public final AppCompatImageView timerFontImage;

  @NonNull
  public final LinearLayout timerFontLayout;

  @NonNull
  public final SettingsSeekBar timerFontSizeSeekBar;

  @NonNull
  public final TextView timerFontValue;

  @NonNull
  public final SettingsToolbarView toolbarView;

  @NonNull
  public final TextView totalTextView;

  /**
   * Private so that every instance comes from bind, which has already checked each argument. The
   * constructor only stores references.
   */
  private FragmentSettingsDisplayFontBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonView dialogFontSizeButton, @NonNull TextView dialogFontSizeDesc,
      @NonNull LinearLayout dialogFontSizeLayout, @NonNull SettingsSeekBar dialogFontSizeSeekBar,
      @NonNull TextView dialogFontSizeTitle, @NonNull SettingsSeekBar fontSizeSeekBar,
      @NonNull AppCompatImageView timerFontImage, @NonNull LinearLayout timerFontLayout,
      @NonNull SettingsSeekBar timerFontSizeSeekBar, @NonNull TextView timerFontValue,
      @NonNull SettingsToolbarView toolbarView, @NonNull TextView totalTextView) {
    this.rootView = rootView;
    this.dialogFontSizeButton = dialogFontSizeButton;
    this.dialogFontSizeDesc = dialogFontSizeDesc;
    this.dialogFontSizeLayout = dialogFontSizeLayout;
    this.dialogFontSizeSeekBar = dialogFontSizeSeekBar;
    this.dialogFontSizeTitle = dialogFontSizeTitle;
    this.fontSizeSeekBar = fontSizeSeekBar;
    this.timerFontImage = timerFontImage;
    this.timerFontLayout = timerFontLayout;
    this.timerFontSizeSeekBar = timerFontSizeSeekBar;
    this.timerFontValue = timerFontValue;
    this.toolbarView = toolbarView;
    this.totalTextView = totalTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
   * against any container. The caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static FragmentSettingsDisplayFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build the root's layout parameters, and attachToParent
   * decides whether the root is also added to it. parent must be non-null when attachToParent is
   * true, because addView is then called on it.
   */
  @NonNull
  public static FragmentSettingsDisplayFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which bind
    // needs. Adding it to parent is done separately below.
    View root = inflater.inflate(R.layout.fragment__settings_display_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a child is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDisplayFontBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break skips the return and falls through to the throw, with id still holding the ID that
    // was not found. The lookups stop at the first miss: if timerFontImage and toolbarView were
    // both missing, only timerFontImage is reported.
    missingId: {
      id = R.id.dialogFontSizeButton;
      ButtonView dialogFontSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogFontSizeButton == null) {
        break missingId;
      }

      id = R.id.dialogFontSizeDesc;
      TextView dialogFontSizeDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogFontSizeDesc == null) {
        break missingId;
      }

      id = R.id.dialogFontSizeLayout;
      LinearLayout dialogFontSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogFontSizeLayout == null) {
        break missingId;
      }

      id = R.id.dialogFontSizeSeekBar;
      SettingsSeekBar dialogFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogFontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.dialogFontSizeTitle;
      TextView dialogFontSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogFontSizeTitle == null) {
        break missingId;
      }

      id = R.id.fontSizeSeekBar;
      SettingsSeekBar fontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.timerFontImage;
      AppCompatImageView timerFontImage = ViewBindings.findChildViewById(rootView, id);
      if (timerFontImage == null) {
        break missingId;
      }

      id = R.id.timerFontLayout;
      LinearLayout timerFontLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerFontLayout == null) {
        break missingId;
      }

      id = R.id.timerFontSizeSeekBar;
      SettingsSeekBar timerFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timerFontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.timerFontValue;
      TextView timerFontValue = ViewBindings.findChildViewById(rootView, id);
      if (timerFontValue == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root cast happens here, so a missing
      // child is reported before a wrong root type.
      return new FragmentSettingsDisplayFontBinding((RelativeLayout) rootView, dialogFontSizeButton,
          dialogFontSizeDesc, dialogFontSizeLayout, dialogFontSizeSeekBar, dialogFontSizeTitle,
          fontSizeSeekBar, timerFontImage, timerFontLayout, timerFontSizeSeekBar, timerFontValue,
          toolbarView, totalTextView);
    }
    // getResourceName turns the integer into a full name of the form package:type/entry, so the
    // message ends in, for example, id/timerFontValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
