/*
 * Gives typed access to the dialog layout with a FrameLayout root and one AppCompatEditText, the
 * only field besides the root. inflate builds the view tree from the layout resource and passes it
 * to bind. bind resolves the edit text by id and builds the binding, or throws a
 * NullPointerException carrying the resource name when the view is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogServerInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText uriEditText;

  private LayoutDialogServerInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText uriEditText) {
    this.rootView = rootView;
    this.uriEditText = uriEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogServerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogServerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_server_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogServerInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.uriEditText;
      AppCompatEditText uriEditText = ViewBindings.findChildViewById(rootView, id);
      if (uriEditText == null) {
        break missingId;
      }

      return new LayoutDialogServerInfoBinding((FrameLayout) rootView, uriEditText);
    }
    // Reached only when the lookup broke out of the labeled block, so id still holds the id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
