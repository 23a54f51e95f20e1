/*
 * Binds the connections settings layout to six typed view fields: an app requirement view group,
 * two LinearLayout and AppCompatTextView pairs for application and server info, and a toolbar.
 * inflate inflates the layout and passes its root to bind. bind looks up each id in turn and
 * either builds the binding through the private constructor or throws a NullPointerException
 * naming the first id not found. Lookups follow field names alphabetically, which fixes the order
 * in which absences are reported.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.AppSystemRequirementViewGroup;

public final class FragmentSettingsConnectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's own AppSystemRequirementViewGroup, so bind's assignment throws
   * ClassCastException if the view with this id has another class.
   */
  @NonNull
  public final AppSystemRequirementViewGroup appConditionsView;

  @NonNull
  public final LinearLayout applicationInfoLayout;

  @NonNull
  public final AppCompatTextView applicationInfoTextView;

  @NonNull
  public final LinearLayout serverInfoLayout;

  @NonNull
  public final AppCompatTextView serverInfoTextView;

  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Private, so only bind creates instances, and only after each of the six views has been found.
   */
  private FragmentSettingsConnectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppSystemRequirementViewGroup appConditionsView,
      @NonNull LinearLayout applicationInfoLayout,
      @NonNull AppCompatTextView applicationInfoTextView, @NonNull LinearLayout serverInfoLayout,
      @NonNull AppCompatTextView serverInfoTextView, @NonNull SettingsToolbarView toolbarView) {
    this.rootView = rootView;
    this.appConditionsView = appConditionsView;
    this.applicationInfoLayout = applicationInfoLayout;
    this.applicationInfoTextView = applicationInfoTextView;
    this.serverInfoLayout = serverInfoLayout;
    this.serverInfoTextView = serverInfoTextView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout parameters, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment__settings_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsConnectionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup, so if both serverInfoLayout and toolbarView are
    // missing, serverInfoLayout is reported because it is checked first.
    missingId: {
      id = R.id.appConditionsView;
      AppSystemRequirementViewGroup appConditionsView = ViewBindings.findChildViewById(rootView, id);
      if (appConditionsView == null) {
        break missingId;
      }

      id = R.id.applicationInfoLayout;
      LinearLayout applicationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicationInfoLayout == null) {
        break missingId;
      }

      id = R.id.applicationInfoTextView;
      AppCompatTextView applicationInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (applicationInfoTextView == null) {
        break missingId;
      }

      id = R.id.serverInfoLayout;
      LinearLayout serverInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoLayout == null) {
        break missingId;
      }

      id = R.id.serverInfoTextView;
      AppCompatTextView serverInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoTextView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Reached only after all six lookups have found views; the root cast then throws
      // ClassCastException unless the layout root is a ConstraintLayout.
      return new FragmentSettingsConnectionsBinding((ConstraintLayout) rootView, appConditionsView,
          applicationInfoLayout, applicationInfoTextView, serverInfoLayout, serverInfoTextView,
          toolbarView);
    }
    // The exception message carries the full resource name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
