/*
 * Holds typed references to the views of the status bar layout, so callers reach its seven child
 * views without their own id lookups. It is created through inflate, which always ends in bind, or
 * through bind alone on a root inflated elsewhere. bind finds all seven children by id in a fixed
 * order and throws on the first absent one, so a returned instance never has a missing view.
 * getRoot hands back the ConstraintLayout those children are searched under.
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
import com.telsaria.taxi.mobile.driver.ui.main.views.BatteryLevelView;
import com.telsaria.taxi.mobile.driver.ui.main.views.StatusTextView;

public final class FragmentStatusBarBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, typed as ConstraintLayout because bind
   * casts the given view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryLevelView batteryLevelView;

  @NonNull
  public final AppCompatTextView callSignTextView;

  @NonNull
  public final StatusTextView driverStatusTextView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final AppCompatTextView timeTextView;

  private FragmentStatusBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryLevelView batteryLevelView, @NonNull AppCompatTextView callSignTextView,
      @NonNull StatusTextView driverStatusTextView, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout notificationLayout, @NonNull LinearLayout rightLayout,
      @NonNull AppCompatTextView timeTextView) {
    this.rootView = rootView;
    this.batteryLevelView = batteryLevelView;
    this.callSignTextView = callSignTextView;
    this.driverStatusTextView = driverStatusTextView;
    this.leftLayout = leftLayout;
    this.notificationLayout = notificationLayout;
    this.rightLayout = rightLayout;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment__status_bar, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusBarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first null; views after it are never searched,
    // so only one missing id is reported per call even if several are absent.
    missingId: {
      id = R.id.batteryLevelView;
      BatteryLevelView batteryLevelView = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelView == null) {
        break missingId;
      }

      id = R.id.callSignTextView;
      AppCompatTextView callSignTextView = ViewBindings.findChildViewById(rootView, id);
      if (callSignTextView == null) {
        break missingId;
      }

      id = R.id.driverStatusTextView;
      StatusTextView driverStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverStatusTextView == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      AppCompatTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views, matching the @NonNull
      // fields.
      return new FragmentStatusBarBinding((ConstraintLayout) rootView, batteryLevelView,
          callSignTextView, driverStatusTextView, leftLayout, notificationLayout, rightLayout,
          timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name; for example, a
    // layout lacking timeTextView fails last, after the six earlier lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
