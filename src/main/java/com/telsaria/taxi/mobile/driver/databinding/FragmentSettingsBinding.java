/*
 * Binds the views of the settings screen layout to typed, final fields so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout resource and hands the
 * root to bind. bind looks up each required child by id and calls the private constructor only
 * when every lookup has found a view. Because bind is the only path to the constructor, every
 * public field of a returned instance refers to a found view; a missing one ends bind with a
 * NullPointerException instead of a partly filled object. The views form eight rows, each an arrow
 * image, an icon, a container layout and a text view, plus a list container and a toolbar.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

/**
 * Instances hold nothing but view references set once in the constructor, so keeping an instance
 * keeps the whole inflated view tree reachable.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The top of the inflated tree, typed as ConstraintLayout because bind casts the view it
   * receives; outside code reaches it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the eight rows follows one pattern under its own prefix: an arrow AppCompatImageView,
   * an icon AppCompatImageView, the RelativeLayout container and the TextView label.
   */
  @NonNull
  public final AppCompatImageView connectionsArrowImageView;

  @NonNull
  public final AppCompatImageView connectionsImageView;

  @NonNull
  public final RelativeLayout connectionsLayout;

  @NonNull
  public final TextView connectionsTextView;

  @NonNull
  public final AppCompatImageView debugArrowImageView;

  @NonNull
  public final AppCompatImageView debugImageView;

  @NonNull
  public final RelativeLayout debugLayout;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final AppCompatImageView displayArrowImageView;

  @NonNull
  public final AppCompatImageView displayImageView;

  @NonNull
  public final RelativeLayout displayLayout;

  @NonNull
  public final TextView displayTextView;

  @NonNull
  public final AppCompatImageView personalInfoArrowImageView;

  @NonNull
  public final AppCompatImageView personalInfoImageView;

  @NonNull
  public final RelativeLayout personalInfoLayout;

  @NonNull
  public final TextView personalInfoTextView;

  /**
   * The single LinearLayout container and, with toolbarView, one of only two fields without a
   * four-view row; bind checks it between the personalInfo and sounds rows, in keeping with the
   * alphabetical order of all lookups.
   */
  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final AppCompatImageView soundsArrowImageView;

  @NonNull
  public final AppCompatImageView soundsImageView;

  @NonNull
  public final RelativeLayout soundsLayout;

  @NonNull
  public final TextView soundsTextView;

  @NonNull
  public final AppCompatImageView statementsArrowImageView;

  @NonNull
  public final AppCompatImageView statementsImageView;

  @NonNull
  public final RelativeLayout statementsLayout;

  @NonNull
  public final TextView statementsTextView;

  @NonNull
  public final AppCompatImageView systemArrowImageView;

  @NonNull
  public final AppCompatImageView systemImageView;

  @NonNull
  public final RelativeLayout systemLayout;

  @NonNull
  public final TextView systemTextView;

  /**
   * Typed as the app's own SettingsToolbarView, so the view with this id must be that class or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final SettingsToolbarView toolbarView;

  @NonNull
  public final AppCompatImageView vehicleInfoArrowImageView;

  @NonNull
  public final AppCompatImageView vehicleInfoImageView;

  @NonNull
  public final RelativeLayout vehicleInfoLayout;

  @NonNull
  public final TextView vehicleInfoTextView;

  /**
   * Private, so instances come only from bind, which passes every argument after a null check;
   * many neighbouring parameters share a type, so swapped arguments would still compile but would
   * point fields at the wrong views.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView connectionsArrowImageView,
      @NonNull AppCompatImageView connectionsImageView, @NonNull RelativeLayout connectionsLayout,
      @NonNull TextView connectionsTextView, @NonNull AppCompatImageView debugArrowImageView,
      @NonNull AppCompatImageView debugImageView, @NonNull RelativeLayout debugLayout,
      @NonNull TextView debugTextView, @NonNull AppCompatImageView displayArrowImageView,
      @NonNull AppCompatImageView displayImageView, @NonNull RelativeLayout displayLayout,
      @NonNull TextView displayTextView, @NonNull AppCompatImageView personalInfoArrowImageView,
      @NonNull AppCompatImageView personalInfoImageView, @NonNull RelativeLayout personalInfoLayout,
      @NonNull TextView personalInfoTextView, @NonNull LinearLayout settingsLayout,
      @NonNull AppCompatImageView soundsArrowImageView,
      @NonNull AppCompatImageView soundsImageView, @NonNull RelativeLayout soundsLayout,
      @NonNull TextView soundsTextView, @NonNull AppCompatImageView statementsArrowImageView,
      @NonNull AppCompatImageView statementsImageView, @NonNull RelativeLayout statementsLayout,
      @NonNull TextView statementsTextView, @NonNull AppCompatImageView systemArrowImageView,
      @NonNull AppCompatImageView systemImageView, @NonNull RelativeLayout systemLayout,
      @NonNull TextView systemTextView, @NonNull SettingsToolbarView toolbarView,
      @NonNull AppCompatImageView vehicleInfoArrowImageView,
      @NonNull AppCompatImageView vehicleInfoImageView, @NonNull RelativeLayout vehicleInfoLayout,
      @NonNull TextView vehicleInfoTextView) {
    this.rootView = rootView;
    this.connectionsArrowImageView = connectionsArrowImageView;
    this.connectionsImageView = connectionsImageView;
    this.connectionsLayout = connectionsLayout;
    this.connectionsTextView = connectionsTextView;
    this.debugArrowImageView = debugArrowImageView;
    this.debugImageView = debugImageView;
    this.debugLayout = debugLayout;
    this.debugTextView = debugTextView;
    this.displayArrowImageView = displayArrowImageView;
    this.displayImageView = displayImageView;
    this.displayLayout = displayLayout;
    this.displayTextView = displayTextView;
    this.personalInfoArrowImageView = personalInfoArrowImageView;
    this.personalInfoImageView = personalInfoImageView;
    this.personalInfoLayout = personalInfoLayout;
    this.personalInfoTextView = personalInfoTextView;
    this.settingsLayout = settingsLayout;
    this.soundsArrowImageView = soundsArrowImageView;
    this.soundsImageView = soundsImageView;
    this.soundsLayout = soundsLayout;
    this.soundsTextView = soundsTextView;
    this.statementsArrowImageView = statementsArrowImageView;
    this.statementsImageView = statementsImageView;
    this.statementsLayout = statementsLayout;
    this.statementsTextView = statementsTextView;
    this.systemArrowImageView = systemArrowImageView;
    this.systemImageView = systemImageView;
    this.systemLayout = systemLayout;
    this.systemTextView = systemTextView;
    this.toolbarView = toolbarView;
    this.vehicleInfoArrowImageView = vehicleInfoArrowImageView;
    this.vehicleInfoImageView = vehicleInfoImageView;
    this.vehicleInfoLayout = vehicleInfoLayout;
    this.vehicleInfoTextView = vehicleInfoTextView;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers need no cast;
   * every call returns the same instance that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and nothing is attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies layout parameters
    // for the new root.
    View root = inflater.inflate(R.layout.fragment__settings, parent, false);
    // Attaching happens separately, after inflation; when attachToParent is true the parent must
    // be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so its lookups see the same tree either way.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from inflate; the view must be a
   * ConstraintLayout that contains every id below, or bind throws instead of returning.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skips the constructor and falls through to the error
    // lines with id still holding the last id tried. Lookups run in alphabetical order of field
    // name, so if both debugLayout and soundsTextView are absent, id stops at debugLayout and that
    // name is reported.
    missingId: {
      id = R.id.connectionsArrowImageView;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // satisfies a lookup.
      AppCompatImageView connectionsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (connectionsArrowImageView == null) {
        break missingId;
      }

      id = R.id.connectionsImageView;
      AppCompatImageView connectionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (connectionsImageView == null) {
        break missingId;
      }

      id = R.id.connectionsLayout;
      RelativeLayout connectionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionsLayout == null) {
        break missingId;
      }

      id = R.id.connectionsTextView;
      TextView connectionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionsTextView == null) {
        break missingId;
      }

      id = R.id.debugArrowImageView;
      AppCompatImageView debugArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (debugArrowImageView == null) {
        break missingId;
      }

      id = R.id.debugImageView;
      AppCompatImageView debugImageView = ViewBindings.findChildViewById(rootView, id);
      if (debugImageView == null) {
        break missingId;
      }

      id = R.id.debugLayout;
      RelativeLayout debugLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugLayout == null) {
        break missingId;
      }

      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.displayArrowImageView;
      AppCompatImageView displayArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayArrowImageView == null) {
        break missingId;
      }

      id = R.id.displayImageView;
      AppCompatImageView displayImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayImageView == null) {
        break missingId;
      }

      id = R.id.displayLayout;
      RelativeLayout displayLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayLayout == null) {
        break missingId;
      }

      id = R.id.displayTextView;
      TextView displayTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayTextView == null) {
        break missingId;
      }

      id = R.id.personalInfoArrowImageView;
      AppCompatImageView personalInfoArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoArrowImageView == null) {
        break missingId;
      }

      id = R.id.personalInfoImageView;
      AppCompatImageView personalInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoImageView == null) {
        break missingId;
      }

      id = R.id.personalInfoLayout;
      RelativeLayout personalInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoLayout == null) {
        break missingId;
      }

      id = R.id.personalInfoTextView;
      TextView personalInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoTextView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.soundsArrowImageView;
      AppCompatImageView soundsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (soundsArrowImageView == null) {
        break missingId;
      }

      id = R.id.soundsImageView;
      AppCompatImageView soundsImageView = ViewBindings.findChildViewById(rootView, id);
      if (soundsImageView == null) {
        break missingId;
      }

      id = R.id.soundsLayout;
      RelativeLayout soundsLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundsLayout == null) {
        break missingId;
      }

      id = R.id.soundsTextView;
      TextView soundsTextView = ViewBindings.findChildViewById(rootView, id);
      if (soundsTextView == null) {
        break missingId;
      }

      id = R.id.statementsArrowImageView;
      AppCompatImageView statementsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (statementsArrowImageView == null) {
        break missingId;
      }

      id = R.id.statementsImageView;
      AppCompatImageView statementsImageView = ViewBindings.findChildViewById(rootView, id);
      if (statementsImageView == null) {
        break missingId;
      }

      id = R.id.statementsLayout;
      RelativeLayout statementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statementsLayout == null) {
        break missingId;
      }

      id = R.id.statementsTextView;
      TextView statementsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statementsTextView == null) {
        break missingId;
      }

      id = R.id.systemArrowImageView;
      AppCompatImageView systemArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (systemArrowImageView == null) {
        break missingId;
      }

      id = R.id.systemImageView;
      AppCompatImageView systemImageView = ViewBindings.findChildViewById(rootView, id);
      if (systemImageView == null) {
        break missingId;
      }

      id = R.id.systemLayout;
      RelativeLayout systemLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemLayout == null) {
        break missingId;
      }

      id = R.id.systemTextView;
      TextView systemTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemTextView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.vehicleInfoArrowImageView;
      AppCompatImageView vehicleInfoArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoArrowImageView == null) {
        break missingId;
      }

      id = R.id.vehicleInfoImageView;
      AppCompatImageView vehicleInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoImageView == null) {
        break missingId;
      }

      id = R.id.vehicleInfoLayout;
      RelativeLayout vehicleInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoLayout == null) {
        break missingId;
      }

      id = R.id.vehicleInfoTextView;
      TextView vehicleInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoTextView == null) {
        break missingId;
      }

      // Reached only when all 34 lookups have succeeded; the cast comes after them, so a root that
      // is not a ConstraintLayout throws ClassCastException only once every child has been found.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, connectionsArrowImageView,
          connectionsImageView, connectionsLayout, connectionsTextView, debugArrowImageView,
          debugImageView, debugLayout, debugTextView, displayArrowImageView, displayImageView,
          displayLayout, displayTextView, personalInfoArrowImageView, personalInfoImageView,
          personalInfoLayout, personalInfoTextView, settingsLayout, soundsArrowImageView,
          soundsImageView, soundsLayout, soundsTextView, statementsArrowImageView,
          statementsImageView, statementsLayout, statementsTextView, systemArrowImageView,
          systemImageView, systemLayout, systemTextView, toolbarView, vehicleInfoArrowImageView,
          vehicleInfoImageView, vehicleInfoLayout, vehicleInfoTextView);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // missing view as the layout declares it rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a layout that lacks a required view; no partly filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
