/*
 * Holds typed references into the R.layout.layout__dialog_download_reports tree: a
 * ConstraintLayout root, a RecyclerView and a title text view. inflate creates the tree, attaches
 * it to a parent only on request, and passes it to bind. bind resolves recycler first and
 * selectedFilesTitle second. Whichever is missing first ends binding with a NullPointerException
 * naming its id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogDownloadReportsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView selectedFilesTitle;

  private LayoutDialogDownloadReportsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull AppCompatTextView selectedFilesTitle) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.selectedFilesTitle = selectedFilesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogDownloadReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDownloadReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_download_reports, parent, false);
    // parent may be null only while attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDownloadReportsBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // The order of lookups decides which id is named when more than one view is missing: with
      // both views absent, the message cites recycler.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.selectedFilesTitle;
      AppCompatTextView selectedFilesTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedFilesTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even when
      // both children were found.
      return new LayoutDialogDownloadReportsBinding((ConstraintLayout) rootView, recycler,
          selectedFilesTitle);
    }
    // getResourceName gives the qualified name of the id left over from the step that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
