/*
 * Binds the personal-info general page to typed fields. The page is a ScrollView root whose
 * content includes a photo, name and callsign texts, address and phone blocks with their dividers
 * and menu buttons, and contact text views. inflate builds the tree from the layout resource and
 * passes its root to bind. bind resolves fourteen children by id, in field order, before the
 * private constructor runs. Either every field is set to a found view, or bind throws naming the
 * first id that was not found.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

/**
 * An instance exists only for a tree in which all fourteen views were found, so its fields need no
 * null checks.
 */
public final class FragmentPersonalInfoGeneralPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout addressLayout;

  /**
   * Typed as plain View, so any view class with this id is accepted; only its presence is checked.
   */
  @NonNull
  public final View addressLayoutDivider;

  @NonNull
  public final AppCompatImageView addressSettingsMenuButton;

  /**
   * callsignTextView and driverNameTextView are plain TextView while the other texts are
   * AppCompatTextView. The layout's view for each id must be the declared type or a subclass, or
   * the lookup's assignment throws a ClassCastException.
   */
  @NonNull
  public final TextView callsignTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final AppCompatTextView emailTextView;

  @NonNull
  public final AppCompatImageView entitySettingsMenuButton;

  @NonNull
  public final AppCompatTextView homeAddressTextView;

  @NonNull
  public final AppCompatTextView homePhoneTextView;

  @NonNull
  public final AppCompatTextView mobilePhoneTextView;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final View phoneLayoutDivider;

  @NonNull
  public final AppCompatImageView phoneSettingsMenuButton;

  @NonNull
  public final AppCompatImageView photoImageView;

  /**
   * Private, so only bind creates instances, after every lookup has returned a non-null view.
   */
  private FragmentPersonalInfoGeneralPageBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout addressLayout, @NonNull View addressLayoutDivider,
      @NonNull AppCompatImageView addressSettingsMenuButton, @NonNull TextView callsignTextView,
      @NonNull TextView driverNameTextView, @NonNull AppCompatTextView emailTextView,
      @NonNull AppCompatImageView entitySettingsMenuButton,
      @NonNull AppCompatTextView homeAddressTextView,
      @NonNull AppCompatTextView homePhoneTextView,
      @NonNull AppCompatTextView mobilePhoneTextView, @NonNull RelativeLayout phoneLayout,
      @NonNull View phoneLayoutDivider, @NonNull AppCompatImageView phoneSettingsMenuButton,
      @NonNull AppCompatImageView photoImageView) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressLayoutDivider = addressLayoutDivider;
    this.addressSettingsMenuButton = addressSettingsMenuButton;
    this.callsignTextView = callsignTextView;
    this.driverNameTextView = driverNameTextView;
    this.emailTextView = emailTextView;
    this.entitySettingsMenuButton = entitySettingsMenuButton;
    this.homeAddressTextView = homeAddressTextView;
    this.homePhoneTextView = homePhoneTextView;
    this.mobilePhoneTextView = mobilePhoneTextView;
    this.phoneLayout = phoneLayout;
    this.phoneLayoutDivider = phoneLayoutDivider;
    this.phoneSettingsMenuButton = phoneSettingsMenuButton;
    this.photoImageView = photoImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoGeneralPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoGeneralPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout's own ScrollView root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment__personal_info_general_page, parent, false);
    // attachToParent true needs a non-null parent, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoGeneralPageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the failed view. If
    // phoneLayout and photoImageView are both absent, the break happens at phoneLayout, the
    // earlier of the two, and only that id is reported.
    missingId: {
      id = R.id.addressLayout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressLayoutDivider;
      View addressLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (addressLayoutDivider == null) {
        break missingId;
      }

      id = R.id.addressSettingsMenuButton;
      AppCompatImageView addressSettingsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (addressSettingsMenuButton == null) {
        break missingId;
      }

      id = R.id.callsignTextView;
      TextView callsignTextView = ViewBindings.findChildViewById(rootView, id);
      if (callsignTextView == null) {
        break missingId;
      }

      id = R.id.driverNameTextView;
      TextView driverNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      AppCompatTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.entitySettingsMenuButton;
      AppCompatImageView entitySettingsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (entitySettingsMenuButton == null) {
        break missingId;
      }

      id = R.id.homeAddressTextView;
      AppCompatTextView homeAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeAddressTextView == null) {
        break missingId;
      }

      id = R.id.homePhoneTextView;
      AppCompatTextView homePhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneTextView == null) {
        break missingId;
      }

      id = R.id.mobilePhoneTextView;
      AppCompatTextView mobilePhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneTextView == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      RelativeLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneLayoutDivider;
      // As with addressLayoutDivider, any View subclass satisfies this lookup.
      View phoneLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayoutDivider == null) {
        break missingId;
      }

      id = R.id.phoneSettingsMenuButton;
      AppCompatImageView phoneSettingsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneSettingsMenuButton == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all fourteen lookups. A root of another type
      // gives a ClassCastException, not the missing-view message.
      return new FragmentPersonalInfoGeneralPageBinding((ScrollView) rootView, addressLayout,
          addressLayoutDivider, addressSettingsMenuButton, callsignTextView, driverNameTextView,
          emailTextView, entitySettingsMenuButton, homeAddressTextView, homePhoneTextView,
          mobilePhoneTextView, phoneLayout, phoneLayoutDivider, phoneSettingsMenuButton,
          photoImageView);
    }
    // Reached only through a break. getResourceName resolves the stored id against the root's
    // resources to give the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
