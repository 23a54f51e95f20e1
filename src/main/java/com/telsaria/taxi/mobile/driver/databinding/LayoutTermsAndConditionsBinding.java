/*
 * Wraps the terms and conditions layout, a LinearLayout holding two SettingsCheckBox views, in a
 * holder with typed fields. inflate builds the layout and hands its root to bind. bind finds both
 * check boxes by id and throws, naming the id, if either is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;

public final class LayoutTermsAndConditionsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so binding a view of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsCheckBox privacyPolicyCheckBox;

  @NonNull
  public final SettingsCheckBox userAgreementCheckBox;

  private LayoutTermsAndConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsCheckBox privacyPolicyCheckBox,
      @NonNull SettingsCheckBox userAgreementCheckBox) {
    this.rootView = rootView;
    this.privacyPolicyCheckBox = privacyPolicyCheckBox;
    this.userAgreementCheckBox = userAgreementCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout's own root; parent, if given,
    // only supplies layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout__terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTermsAndConditionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // The privacy policy box is looked up before the user agreement box, so if both are missing
    // the error names privacyPolicyCheckBox.
    missingId: {
      id = R.id.privacyPolicyCheckBox;
      SettingsCheckBox privacyPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckBox == null) {
        break missingId;
      }

      id = R.id.userAgreementCheckBox;
      SettingsCheckBox userAgreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementCheckBox == null) {
        break missingId;
      }

      return new LayoutTermsAndConditionsBinding((LinearLayout) rootView, privacyPolicyCheckBox,
          userAgreementCheckBox);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
