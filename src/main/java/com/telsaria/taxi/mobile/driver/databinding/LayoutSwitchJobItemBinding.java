/*
 * Turns the switch job item layout into a holder of typed view references. Either inflate overload
 * creates the layout and passes its root to bind. bind finds six child views by id, in field
 * order, and builds the holder only if all of them are present; otherwise it throws, naming the
 * first id it could not find. Every field is final and set once, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutSwitchJobItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. bind casts the given view to
   * ConstraintLayout, so binding a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView jobDateImageView;

  @NonNull
  public final AppCompatTextView jobDateTextView;

  @NonNull
  public final AppCompatImageView jobPickUpImageView;

  @NonNull
  public final AppCompatTextView jobPickUpTextView;

  @NonNull
  public final AppCompatTextView numberTextView;

  @NonNull
  public final AppCompatTextView statusTextView;

  private LayoutSwitchJobItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView jobDateImageView, @NonNull AppCompatTextView jobDateTextView,
      @NonNull AppCompatImageView jobPickUpImageView, @NonNull AppCompatTextView jobPickUpTextView,
      @NonNull AppCompatTextView numberTextView, @NonNull AppCompatTextView statusTextView) {
    this.rootView = rootView;
    this.jobDateImageView = jobDateImageView;
    this.jobDateTextView = jobDateTextView;
    this.jobPickUpImageView = jobPickUpImageView;
    this.jobPickUpTextView = jobPickUpTextView;
    this.numberTextView = numberTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwitchJobItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwitchJobItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always off here and done below by addView, so root is the layout's own top view rather than
    // the parent, and bind searches the right tree.
    View root = inflater.inflate(R.layout.layout__switch_job_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchJobItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Each lookup sets id before testing, so when a break leaves the block id still holds the
    // missing view. For example, if jobPickUpImageView is absent, the two earlier lookups succeed
    // and the message ends with that view's full resource name.
    missingId: {
      id = R.id.jobDateImageView;
      AppCompatImageView jobDateImageView = ViewBindings.findChildViewById(rootView, id);
      if (jobDateImageView == null) {
        break missingId;
      }

      id = R.id.jobDateTextView;
      AppCompatTextView jobDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobDateTextView == null) {
        break missingId;
      }

      id = R.id.jobPickUpImageView;
      AppCompatImageView jobPickUpImageView = ViewBindings.findChildViewById(rootView, id);
      if (jobPickUpImageView == null) {
        break missingId;
      }

      id = R.id.jobPickUpTextView;
      AppCompatTextView jobPickUpTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobPickUpTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      AppCompatTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      AppCompatTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new LayoutSwitchJobItemBinding((ConstraintLayout) rootView, jobDateImageView,
          jobDateTextView, jobPickUpImageView, jobPickUpTextView, numberTextView, statusTextView);
    }
    // getResourceName turns the int id back into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
