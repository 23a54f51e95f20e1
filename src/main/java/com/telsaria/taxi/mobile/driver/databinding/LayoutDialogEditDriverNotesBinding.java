/*
 * Binds the R.layout.layout__dialog_edit_driver_notes tree, a ConstraintLayout that holds a notes
 * edit text. inflate creates the views, adds the root to parent only when attachToParent is true,
 * and then calls bind. bind looks up notesEditText by id and returns a binding holding it and the
 * cast root. If the view is absent, bind throws a NullPointerException naming the id instead of
 * returning a binding with a null field.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogEditDriverNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText notesEditText;

  private LayoutDialogEditDriverNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText notesEditText) {
    this.rootView = rootView;
    this.notesEditText = notesEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogEditDriverNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogEditDriverNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_edit_driver_notes, parent, false);
    // A true flag with a null parent fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogEditDriverNotesBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // There is only one lookup, so the block has a single break, and id can only be
    // R.id.notesEditText when the exception is built.
    missingId: {
      id = R.id.notesEditText;
      AppCompatEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new LayoutDialogEditDriverNotesBinding((ConstraintLayout) rootView, notesEditText);
    }
    // Reached only when notesEditText was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
