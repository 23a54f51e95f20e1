/*
 * Binds the two children of a custom edit-text layout, an image used as a clear button and the
 * editable text field, to typed fields. inflate attaches the layout to a non-null parent and then
 * binds that parent, so getRoot returns the caller's parent. bind can also be called on any view
 * that already holds these children. Lookups go clear button first, then edit text, so when both
 * are missing the error names the clear button.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewCustomEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView customEditTextClearButton;

  @NonNull
  public final AppCompatEditText customEditTextEditText;

  private ViewCustomEditTextBinding(@NonNull View rootView,
      @NonNull AppCompatImageView customEditTextClearButton,
      @NonNull AppCompatEditText customEditTextEditText) {
    this.rootView = rootView;
    this.customEditTextClearButton = customEditTextClearButton;
    this.customEditTextEditText = customEditTextEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so the children are searched for
    // from parent rather than from the returned view.
    inflater.inflate(R.layout.view__custom_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCustomEditTextBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.customEditText_clearButton;
      AppCompatImageView customEditTextClearButton = ViewBindings.findChildViewById(rootView, id);
      if (customEditTextClearButton == null) {
        break missingId;
      }

      id = R.id.customEditText_editText;
      AppCompatEditText customEditTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (customEditTextEditText == null) {
        break missingId;
      }

      // Reached only when both lookups return a view, so every stored field is non-null; the root
      // is stored exactly as it was passed in.
      return new ViewCustomEditTextBinding((View) rootView, customEditTextClearButton,
          customEditTextEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
