/*
 * Binds the fragment__job_seen layout: an optional guideline, a countdown confirm button, a custom
 * progress bar and a title text view on a ConstraintLayout root. inflate builds the tree and
 * passes the root to bind, which resolves the children by id. Three of the children are required
 * and make bind throw when absent. The guideline is optional and may be stored as null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressButton;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressBar;

public final class FragmentJobSeenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only nullable field in this binding. bind stores whatever the lookup returns, so callers
   * must check it for null before use.
   */
  @Nullable
  public final Guideline centerGuide;

  @NonNull
  public final CountdownProgressButton confirmButton;

  @NonNull
  public final ProgressBar countdownProgressBar;

  @NonNull
  public final AppCompatTextView titleTextView;

  private FragmentJobSeenBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline centerGuide, @NonNull CountdownProgressButton confirmButton,
      @NonNull ProgressBar countdownProgressBar, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.centerGuide = centerGuide;
    this.confirmButton = confirmButton;
    this.countdownProgressBar = countdownProgressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobSeenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement and layout params to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobSeenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; attachment happens just below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__job_seen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobSeenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Looked up without assigning id and without a null check, so an absent guideline never
      // reaches the exception below. It simply yields a binding whose centerGuide is null.
      Guideline centerGuide = ViewBindings.findChildViewById(rootView, R.id.centerGuide);

      // From here on every lookup is required. id is set first so that a break reports the view
      // that failed.
      id = R.id.confirmButton;
      CountdownProgressButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.countdownProgressBar;
      // ProgressBar is the app's own class from its views package, not the platform widget. The
      // cast on assignment expects that type.
      ProgressBar countdownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // centerGuide may be null at this point, while the other three children are guaranteed
      // non-null by the checks above.
      return new FragmentJobSeenBinding((ConstraintLayout) rootView, centerGuide, confirmButton,
          countdownProgressBar, titleTextView);
    }
    // id can only hold confirmButton, countdownProgressBar or titleTextView here, because
    // centerGuide never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
