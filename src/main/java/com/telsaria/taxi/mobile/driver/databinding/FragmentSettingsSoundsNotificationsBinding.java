/*
 * Wraps the sound notification settings screen and holds typed references to thirty-eight of its
 * children. Nine rows each have an image, a layout, a title and a value view, and there is also
 * one check box and one toolbar. inflate loads the layout detached, optionally adds it to the
 * parent, and passes the root to bind. bind looks up every child by id in a fixed order and
 * constructs the binding only once all of them are found. The first absent view ends the lookup
 * and raises NullPointerException naming that id, so every public field of a returned instance is
 * non-null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;

public final class FragmentSettingsSoundsNotificationsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it holds the view given to bind after its cast to
   * RelativeLayout, so it is the layout's top view and not a parent it was added to.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of nine groups that share one pattern: an image, a containing layout, a title and a
   * value view per row, named by a common prefix with the suffixes Image, Layout, Title and Value.
   */
  @NonNull
  public final AppCompatImageView applicationUpdatesImage;

  @NonNull
  public final RelativeLayout applicationUpdatesLayout;

  @NonNull
  public final TextView applicationUpdatesTitle;

  /**
   * Title and Value fields share the type TextView, so the compiler cannot catch one being used
   * where the other was meant.
   */
  @NonNull
  public final TextView applicationUpdatesValue;

  @NonNull
  public final AppCompatImageView asDirectedTimeIsOverImage;

  @NonNull
  public final RelativeLayout asDirectedTimeIsOverLayout;

  @NonNull
  public final TextView asDirectedTimeIsOverTitle;

  @NonNull
  public final TextView asDirectedTimeIsOverValue;

  @NonNull
  public final AppCompatImageView automaticStatusImage;

  @NonNull
  public final RelativeLayout automaticStatusLayout;

  @NonNull
  public final TextView automaticStatusTitle;

  @NonNull
  public final TextView automaticStatusValue;

  @NonNull
  public final AppCompatImageView driverChatImage;

  @NonNull
  public final RelativeLayout driverChatLayout;

  @NonNull
  public final TextView driverChatTitle;

  @NonNull
  public final TextView driverChatValue;

  @NonNull
  public final AppCompatImageView dropIn5Image;

  @NonNull
  public final RelativeLayout dropIn5Layout;

  @NonNull
  public final TextView dropIn5Title;

  @NonNull
  public final TextView dropIn5Value;

  /**
   * The only SettingsCheckBox, and besides toolbarView the only field outside the nine groups; it
   * sits between groups because the fields follow the alphabetical order of their names.
   */
  @NonNull
  public final SettingsCheckBox enableSoundsCheckBox;

  @NonNull
  public final AppCompatImageView firstTurnInTheRankImage;

  @NonNull
  public final RelativeLayout firstTurnInTheRankLayout;

  @NonNull
  public final TextView firstTurnInTheRankTitle;

  @NonNull
  public final TextView firstTurnInTheRankValue;

  @NonNull
  public final AppCompatImageView jobStatusChangingImage;

  @NonNull
  public final RelativeLayout jobStatusChangingLayout;

  @NonNull
  public final TextView jobStatusChangingTitle;

  @NonNull
  public final TextView jobStatusChangingValue;

  @NonNull
  public final AppCompatImageView newJobReceivedImage;

  @NonNull
  public final RelativeLayout newJobReceivedLayout;

  @NonNull
  public final TextView newJobReceivedTitle;

  @NonNull
  public final TextView newJobReceivedValue;

  @NonNull
  public final AppCompatImageView otherRankEventsImage;

  @NonNull
  public final RelativeLayout otherRankEventsLayout;

  @NonNull
  public final TextView otherRankEventsTitle;

  @NonNull
  public final TextView otherRankEventsValue;

  /**
   * Same field name and id as in the sound settings binding; each binding searches only beneath
   * its own root, so the two never pick up each other's toolbar.
   */
  @NonNull
  public final SettingsToolbarView toolbarView;

  /**
   * Takes 39 views by position, and bind must pass them in exactly this order; because neighbours
   * often share a type, such as the Title and Value TextViews, swapping two would still compile
   * but wire the wrong views.
   */
  private FragmentSettingsSoundsNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView applicationUpdatesImage,
      @NonNull RelativeLayout applicationUpdatesLayout,
      @NonNull TextView applicationUpdatesTitle, @NonNull TextView applicationUpdatesValue,
      @NonNull AppCompatImageView asDirectedTimeIsOverImage,
      @NonNull RelativeLayout asDirectedTimeIsOverLayout,
      @NonNull TextView asDirectedTimeIsOverTitle, @NonNull TextView asDirectedTimeIsOverValue,
      @NonNull AppCompatImageView automaticStatusImage,
      @NonNull RelativeLayout automaticStatusLayout, @NonNull TextView automaticStatusTitle,
      @NonNull TextView automaticStatusValue, @NonNull AppCompatImageView driverChatImage,
      @NonNull RelativeLayout driverChatLayout, @NonNull TextView driverChatTitle,
      @NonNull TextView driverChatValue, @NonNull AppCompatImageView dropIn5Image,
      @NonNull RelativeLayout dropIn5Layout, @NonNull TextView dropIn5Title,
      @NonNull TextView dropIn5Value, @NonNull SettingsCheckBox enableSoundsCheckBox,
      @NonNull AppCompatImageView firstTurnInTheRankImage,
      @NonNull RelativeLayout firstTurnInTheRankLayout,
      @NonNull TextView firstTurnInTheRankTitle, @NonNull TextView firstTurnInTheRankValue,
      @NonNull AppCompatImageView jobStatusChangingImage,
      @NonNull RelativeLayout jobStatusChangingLayout,
      @NonNull TextView jobStatusChangingTitle, @NonNull TextView jobStatusChangingValue,
      @NonNull AppCompatImageView newJobReceivedImage,
      @NonNull RelativeLayout newJobReceivedLayout, @NonNull TextView newJobReceivedTitle,
      @NonNull TextView newJobReceivedValue, @NonNull AppCompatImageView otherRankEventsImage,
      @NonNull RelativeLayout otherRankEventsLayout, @NonNull TextView otherRankEventsTitle,
      @NonNull TextView otherRankEventsValue, @NonNull SettingsToolbarView toolbarView) {
    // Stores each reference as given; nothing is checked again here, because bind has already
    // rejected nulls.
    this.rootView = rootView;
    this.applicationUpdatesImage = applicationUpdatesImage;
    this.applicationUpdatesLayout = applicationUpdatesLayout;
    this.applicationUpdatesTitle = applicationUpdatesTitle;
    this.applicationUpdatesValue = applicationUpdatesValue;
    this.asDirectedTimeIsOverImage = asDirectedTimeIsOverImage;
    this.asDirectedTimeIsOverLayout = asDirectedTimeIsOverLayout;
    this.asDirectedTimeIsOverTitle = asDirectedTimeIsOverTitle;
    this.asDirectedTimeIsOverValue = asDirectedTimeIsOverValue;
    this.automaticStatusImage = automaticStatusImage;
    this.automaticStatusLayout = automaticStatusLayout;
    this.automaticStatusTitle = automaticStatusTitle;
    this.automaticStatusValue = automaticStatusValue;
    this.driverChatImage = driverChatImage;
    this.driverChatLayout = driverChatLayout;
    this.driverChatTitle = driverChatTitle;
    this.driverChatValue = driverChatValue;
    this.dropIn5Image = dropIn5Image;
    this.dropIn5Layout = dropIn5Layout;
    this.dropIn5Title = dropIn5Title;
    this.dropIn5Value = dropIn5Value;
    this.enableSoundsCheckBox = enableSoundsCheckBox;
    this.firstTurnInTheRankImage = firstTurnInTheRankImage;
    this.firstTurnInTheRankLayout = firstTurnInTheRankLayout;
    this.firstTurnInTheRankTitle = firstTurnInTheRankTitle;
    this.firstTurnInTheRankValue = firstTurnInTheRankValue;
    this.jobStatusChangingImage = jobStatusChangingImage;
    this.jobStatusChangingLayout = jobStatusChangingLayout;
    this.jobStatusChangingTitle = jobStatusChangingTitle;
    this.jobStatusChangingValue = jobStatusChangingValue;
    this.newJobReceivedImage = newJobReceivedImage;
    this.newJobReceivedLayout = newJobReceivedLayout;
    this.newJobReceivedTitle = newJobReceivedTitle;
    this.newJobReceivedValue = newJobReceivedValue;
    this.otherRankEventsImage = otherRankEventsImage;
    this.otherRankEventsLayout = otherRankEventsLayout;
    this.otherRankEventsTitle = otherRankEventsTitle;
    this.otherRankEventsValue = otherRankEventsValue;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, which is the same view that inflate added to the
    // parent when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSoundsNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached tree without parent layout parameters; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSoundsNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view, which bind needs to cast and
    // search; the parent, when present, still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment__settings_sounds_notifications, parent, false);
    // Adding the view by hand attaches it just as inflating with attachment would, while keeping
    // root pointing at the layout; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSoundsNotificationsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    // Lookups follow field order, so when several views are absent only the earliest is reported;
    // for example, a layout lacking both driverChatTitle and toolbarView fails naming
    // driverChatTitle.
    missingId: {
      // The found view is assigned to its declared type with no prior check, so a view of another
      // class under this id would fail here with ClassCastException.
      id = R.id.applicationUpdatesImage;
      AppCompatImageView applicationUpdatesImage = ViewBindings.findChildViewById(rootView, id);
      if (applicationUpdatesImage == null) {
        break missingId;
      }

      id = R.id.applicationUpdatesLayout;
      RelativeLayout applicationUpdatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicationUpdatesLayout == null) {
        break missingId;
      }

      id = R.id.applicationUpdatesTitle;
      TextView applicationUpdatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (applicationUpdatesTitle == null) {
        break missingId;
      }

      id = R.id.applicationUpdatesValue;
      TextView applicationUpdatesValue = ViewBindings.findChildViewById(rootView, id);
      if (applicationUpdatesValue == null) {
        break missingId;
      }

      id = R.id.asDirectedTimeIsOverImage;
      AppCompatImageView asDirectedTimeIsOverImage = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedTimeIsOverImage == null) {
        break missingId;
      }

      id = R.id.asDirectedTimeIsOverLayout;
      RelativeLayout asDirectedTimeIsOverLayout = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedTimeIsOverLayout == null) {
        break missingId;
      }

      id = R.id.asDirectedTimeIsOverTitle;
      TextView asDirectedTimeIsOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedTimeIsOverTitle == null) {
        break missingId;
      }

      id = R.id.asDirectedTimeIsOverValue;
      TextView asDirectedTimeIsOverValue = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedTimeIsOverValue == null) {
        break missingId;
      }

      id = R.id.automaticStatusImage;
      AppCompatImageView automaticStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (automaticStatusImage == null) {
        break missingId;
      }

      id = R.id.automaticStatusLayout;
      RelativeLayout automaticStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (automaticStatusLayout == null) {
        break missingId;
      }

      id = R.id.automaticStatusTitle;
      TextView automaticStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (automaticStatusTitle == null) {
        break missingId;
      }

      id = R.id.automaticStatusValue;
      TextView automaticStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (automaticStatusValue == null) {
        break missingId;
      }

      id = R.id.driverChatImage;
      AppCompatImageView driverChatImage = ViewBindings.findChildViewById(rootView, id);
      if (driverChatImage == null) {
        break missingId;
      }

      id = R.id.driverChatLayout;
      RelativeLayout driverChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverChatLayout == null) {
        break missingId;
      }

      id = R.id.driverChatTitle;
      TextView driverChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (driverChatTitle == null) {
        break missingId;
      }

      id = R.id.driverChatValue;
      TextView driverChatValue = ViewBindings.findChildViewById(rootView, id);
      if (driverChatValue == null) {
        break missingId;
      }

      id = R.id.dropIn5Image;
      AppCompatImageView dropIn5Image = ViewBindings.findChildViewById(rootView, id);
      if (dropIn5Image == null) {
        break missingId;
      }

      id = R.id.dropIn5Layout;
      RelativeLayout dropIn5Layout = ViewBindings.findChildViewById(rootView, id);
      if (dropIn5Layout == null) {
        break missingId;
      }

      id = R.id.dropIn5Title;
      TextView dropIn5Title = ViewBindings.findChildViewById(rootView, id);
      if (dropIn5Title == null) {
        break missingId;
      }

      id = R.id.dropIn5Value;
      TextView dropIn5Value = ViewBindings.findChildViewById(rootView, id);
      if (dropIn5Value == null) {
        break missingId;
      }

      // Required like the rows; the five groups before it make up the first twenty lookups, so a
      // layout without the check box fails on the twenty-first.
      id = R.id.enableSoundsCheckBox;
      SettingsCheckBox enableSoundsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enableSoundsCheckBox == null) {
        break missingId;
      }

      id = R.id.firstTurnInTheRankImage;
      AppCompatImageView firstTurnInTheRankImage = ViewBindings.findChildViewById(rootView, id);
      if (firstTurnInTheRankImage == null) {
        break missingId;
      }

      id = R.id.firstTurnInTheRankLayout;
      RelativeLayout firstTurnInTheRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTurnInTheRankLayout == null) {
        break missingId;
      }

      id = R.id.firstTurnInTheRankTitle;
      TextView firstTurnInTheRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTurnInTheRankTitle == null) {
        break missingId;
      }

      id = R.id.firstTurnInTheRankValue;
      TextView firstTurnInTheRankValue = ViewBindings.findChildViewById(rootView, id);
      if (firstTurnInTheRankValue == null) {
        break missingId;
      }

      id = R.id.jobStatusChangingImage;
      AppCompatImageView jobStatusChangingImage = ViewBindings.findChildViewById(rootView, id);
      if (jobStatusChangingImage == null) {
        break missingId;
      }

      id = R.id.jobStatusChangingLayout;
      RelativeLayout jobStatusChangingLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobStatusChangingLayout == null) {
        break missingId;
      }

      id = R.id.jobStatusChangingTitle;
      TextView jobStatusChangingTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobStatusChangingTitle == null) {
        break missingId;
      }

      id = R.id.jobStatusChangingValue;
      TextView jobStatusChangingValue = ViewBindings.findChildViewById(rootView, id);
      if (jobStatusChangingValue == null) {
        break missingId;
      }

      id = R.id.newJobReceivedImage;
      AppCompatImageView newJobReceivedImage = ViewBindings.findChildViewById(rootView, id);
      if (newJobReceivedImage == null) {
        break missingId;
      }

      id = R.id.newJobReceivedLayout;
      RelativeLayout newJobReceivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (newJobReceivedLayout == null) {
        break missingId;
      }

      id = R.id.newJobReceivedTitle;
      TextView newJobReceivedTitle = ViewBindings.findChildViewById(rootView, id);
      if (newJobReceivedTitle == null) {
        break missingId;
      }

      id = R.id.newJobReceivedValue;
      TextView newJobReceivedValue = ViewBindings.findChildViewById(rootView, id);
      if (newJobReceivedValue == null) {
        break missingId;
      }

      id = R.id.otherRankEventsImage;
      AppCompatImageView otherRankEventsImage = ViewBindings.findChildViewById(rootView, id);
      if (otherRankEventsImage == null) {
        break missingId;
      }

      id = R.id.otherRankEventsLayout;
      RelativeLayout otherRankEventsLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherRankEventsLayout == null) {
        break missingId;
      }

      id = R.id.otherRankEventsTitle;
      TextView otherRankEventsTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherRankEventsTitle == null) {
        break missingId;
      }

      id = R.id.otherRankEventsValue;
      TextView otherRankEventsValue = ViewBindings.findChildViewById(rootView, id);
      if (otherRankEventsValue == null) {
        break missingId;
      }

      // Checked last, as the 38th lookup, so a missing toolbar is reported only when every other
      // view is present.
      id = R.id.toolbarView;
      SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Reached only when all 38 lookups returned non-null; the argument order matches the
      // constructor's parameter list exactly.
      return new FragmentSettingsSoundsNotificationsBinding((RelativeLayout) rootView,
          applicationUpdatesImage, applicationUpdatesLayout, applicationUpdatesTitle,
          applicationUpdatesValue, asDirectedTimeIsOverImage, asDirectedTimeIsOverLayout,
          asDirectedTimeIsOverTitle, asDirectedTimeIsOverValue, automaticStatusImage,
          automaticStatusLayout, automaticStatusTitle, automaticStatusValue, driverChatImage,
          driverChatLayout, driverChatTitle, driverChatValue, dropIn5Image, dropIn5Layout,
          dropIn5Title, dropIn5Value, enableSoundsCheckBox, firstTurnInTheRankImage,
          firstTurnInTheRankLayout, firstTurnInTheRankTitle, firstTurnInTheRankValue,
          jobStatusChangingImage, jobStatusChangingLayout, jobStatusChangingTitle,
          jobStatusChangingValue, newJobReceivedImage, newJobReceivedLayout, newJobReceivedTitle,
          newJobReceivedValue, otherRankEventsImage, otherRankEventsLayout, otherRankEventsTitle,
          otherRankEventsValue, toolbarView);
    }
    // id is the one that broke out of the block; getResourceName turns it into package:type/entry
    // form, such as a name ending in ":id/toolbarView", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
