/*
 * Binds the fragment__login_base layout, a ConstraintLayout root with ten required children. These
 * are five AppCompatButtons, a content LinearLayout, a device-id text view, an error message view,
 * a progress overlay and a login toolbar view. inflate builds the tree from the layout and hands
 * the root to bind. bind resolves every child by id in a fixed order and builds the binding only
 * when all ten are found. Otherwise it throws with the name of the first missing id, so a binding
 * never holds a null field.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginErrorMessageView;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;

public final class FragmentLoginBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Five fields in this binding are AppCompatButtons: this one plus loginButton, payDebtButton,
   * scanQrButton and updateButton. They differ only by id.
   */
  @NonNull
  public final AppCompatButton callControllerButton;

  /**
   * Typed as LinearLayout, so the view with id contentLayout in the layout must be a LinearLayout
   * or a subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView deviceIdTextView;

  /**
   * An app-specific login view class. The binding only holds the reference and does not configure
   * it.
   */
  @NonNull
  public final LoginErrorMessageView errorMessageView;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatButton payDebtButton;

  /**
   * Typed as the app's ProgressLayout, which the login container binding also exposes under the
   * same field name, for a different layout.
   */
  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final AppCompatButton scanQrButton;

  /**
   * LoginToolbarView, not the generic ToolbarView used by other bindings. Moving this id to
   * another view class would break the cast in bind.
   */
  @NonNull
  public final LoginToolbarView toolbarView;

  @NonNull
  public final AppCompatButton updateButton;

  /**
   * Private, so instances come only from bind. The parameter order matches the field order and the
   * order of lookups in bind.
   */
  private FragmentLoginBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton callControllerButton, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView deviceIdTextView, @NonNull LoginErrorMessageView errorMessageView,
      @NonNull AppCompatButton loginButton, @NonNull AppCompatButton payDebtButton,
      @NonNull ProgressLayout progressLayout, @NonNull AppCompatButton scanQrButton,
      @NonNull LoginToolbarView toolbarView, @NonNull AppCompatButton updateButton) {
    this.rootView = rootView;
    this.callControllerButton = callControllerButton;
    this.contentLayout = contentLayout;
    this.deviceIdTextView = deviceIdTextView;
    this.errorMessageView = errorMessageView;
    this.loginButton = loginButton;
    this.payDebtButton = payDebtButton;
    this.progressLayout = progressLayout;
    this.scanQrButton = scanQrButton;
    this.toolbarView = toolbarView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller places the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only provides layout params. If attachToParent is true and
    // parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment__login_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run in field order, from callControllerButton to updateButton. For example,
    // if both payDebtButton and scanQrButton are absent, the sixth check breaks first and the
    // message names payDebtButton.
    missingId: {
      id = R.id.callControllerButton;
      AppCompatButton callControllerButton = ViewBindings.findChildViewById(rootView, id);
      if (callControllerButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.deviceIdTextView;
      AppCompatTextView deviceIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTextView == null) {
        break missingId;
      }

      id = R.id.errorMessageView;
      // The assignment casts to LoginErrorMessageView. A view with this id of any other class
      // throws ClassCastException rather than taking the break path.
      LoginErrorMessageView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.payDebtButton;
      AppCompatButton payDebtButton = ViewBindings.findChildViewById(rootView, id);
      if (payDebtButton == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Same id name as in the login container binding, but resolved within this layout's own
      // tree.
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.scanQrButton;
      AppCompatButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
      if (scanQrButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      // Uses the id toolbarView, the same id name the job photos binding uses for a ToolbarView.
      // Here the expected class is LoginToolbarView.
      LoginToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      // Last required lookup. If it succeeds, every field is non-null and the return below runs.
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found, so a root that is not a
      // ConstraintLayout fails here and not before the lookups.
      return new FragmentLoginBaseBinding((ConstraintLayout) rootView, callControllerButton,
          contentLayout, deviceIdTextView, errorMessageView, loginButton, payDebtButton,
          progressLayout, scanQrButton, toolbarView, updateButton);
    }
    // id holds the resource id of the lookup that returned null, and getResourceName turns it into
    // the readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
