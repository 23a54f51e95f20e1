/*
 * Binds the transparent toolbar layout to typed fields. inflate builds the view tree from the
 * layout resource and passes it to bind. bind looks up the cancel text view and the logo image
 * view by id and wraps them together with the root. The root must itself be a Toolbar, because
 * bind casts it, and both children must exist or bind throws.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

/**
 * Holds the inflated toolbar and its two child views; all three are set once in the constructor
 * and never reassigned.
 */
public final class ToolbarHipsSdkToolbarTransparentBinding implements ViewBinding {
  @NonNull
  public final Toolbar root;

  @NonNull
  public final TextView hipsSdkCancelBtn;

  @NonNull
  public final ImageView hipsSdkLogo;

  public ToolbarHipsSdkToolbarTransparentBinding(@NonNull Toolbar root,
      @NonNull TextView hipsSdkCancelBtn, @NonNull ImageView hipsSdkLogo) {
    this.root = root;
    this.hipsSdkCancelBtn = hipsSdkCancelBtn;
    this.hipsSdkLogo = hipsSdkLogo;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarHipsSdkToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHipsSdkToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand means bind always gets the
    // layout root rather than the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_hips_sdk_toolbar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHipsSdkToolbarTransparentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path, and id keeps whichever
    // id was being looked up when the lookup failed.
    missingId: {
      id = R.id.hipsSdkCancelBtn;
      TextView hipsSdkCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkCancelBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkLogo;
      ImageView hipsSdkLogo = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkLogo == null) {
        break missingId;
      }

      return new ToolbarHipsSdkToolbarTransparentBinding((Toolbar) rootView, hipsSdkCancelBtn,
          hipsSdkLogo);
    }
    // Turns the failing id into its resource name, for example the cancel button's id when that
    // child is absent, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
