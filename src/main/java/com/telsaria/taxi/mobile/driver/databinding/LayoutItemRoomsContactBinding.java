/*
 * Binds the layout__item_rooms_contact layout to typed fields: five AppCompatTextView children
 * (avatar, date, message, name and not-read count) plus a plain divider View, under a
 * ConstraintLayout root. inflate creates the item view, optionally adds it to a parent, and passes
 * it to bind. bind resolves the six children in a fixed order and fails on the first absent one.
 * The constructor is private, so every instance comes from bind with all fields non-null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemRoomsContactBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView roomsFragmentItemContactAvatarTextView;

  @NonNull
  public final AppCompatTextView roomsFragmentItemContactDateTextView;

  /**
   * Typed as a plain View because only its id is required, so any view class in the layout with
   * that id satisfies the lookup.
   */
  @NonNull
  public final View roomsFragmentItemContactDivider;

  @NonNull
  public final AppCompatTextView roomsFragmentItemContactMessageTextView;

  @NonNull
  public final AppCompatTextView roomsFragmentItemContactNameTextView;

  @NonNull
  public final AppCompatTextView roomsFragmentItemContactNotReadCountTextView;

  /**
   * Argument order must match the call at the end of bind, since four of the text views share one
   * type and a swap would still compile.
   */
  private LayoutItemRoomsContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView roomsFragmentItemContactAvatarTextView,
      @NonNull AppCompatTextView roomsFragmentItemContactDateTextView,
      @NonNull View roomsFragmentItemContactDivider,
      @NonNull AppCompatTextView roomsFragmentItemContactMessageTextView,
      @NonNull AppCompatTextView roomsFragmentItemContactNameTextView,
      @NonNull AppCompatTextView roomsFragmentItemContactNotReadCountTextView) {
    this.rootView = rootView;
    this.roomsFragmentItemContactAvatarTextView = roomsFragmentItemContactAvatarTextView;
    this.roomsFragmentItemContactDateTextView = roomsFragmentItemContactDateTextView;
    this.roomsFragmentItemContactDivider = roomsFragmentItemContactDivider;
    this.roomsFragmentItemContactMessageTextView = roomsFragmentItemContactMessageTextView;
    this.roomsFragmentItemContactNameTextView = roomsFragmentItemContactNameTextView;
    this.roomsFragmentItemContactNotReadCountTextView = roomsFragmentItemContactNotReadCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRoomsContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRoomsContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the item view itself; attaching is done
    // below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout__item_rooms_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRoomsContactBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; because it is assigned before each one, its value after
    // a break is the id that was not found.
    int id;
    // A break from any null check exits this block and skips the constructor, so the only way out
    // of bind is a full binding or the exception below.
    missingId: {
      id = R.id.roomsFragment_itemContact_avatarTextView;
      AppCompatTextView roomsFragmentItemContactAvatarTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactAvatarTextView == null) {
        break missingId;
      }

      id = R.id.roomsFragment_itemContact_dateTextView;
      AppCompatTextView roomsFragmentItemContactDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactDateTextView == null) {
        break missingId;
      }

      id = R.id.roomsFragment_itemContact_divider;
      View roomsFragmentItemContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactDivider == null) {
        break missingId;
      }

      id = R.id.roomsFragment_itemContact_messageTextView;
      AppCompatTextView roomsFragmentItemContactMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactMessageTextView == null) {
        break missingId;
      }

      id = R.id.roomsFragment_itemContact_nameTextView;
      AppCompatTextView roomsFragmentItemContactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactNameTextView == null) {
        break missingId;
      }

      id = R.id.roomsFragment_itemContact_notReadCountTextView;
      AppCompatTextView roomsFragmentItemContactNotReadCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomsFragmentItemContactNotReadCountTextView == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutItemRoomsContactBinding((ConstraintLayout) rootView,
          roomsFragmentItemContactAvatarTextView, roomsFragmentItemContactDateTextView,
          roomsFragmentItemContactDivider, roomsFragmentItemContactMessageTextView,
          roomsFragmentItemContactNameTextView, roomsFragmentItemContactNotReadCountTextView);
    }
    // Example: with the avatar, date and divider present but the message view absent, id is
    // R.id.roomsFragment_itemContact_messageTextView. That name is reported, and the name and
    // not-read count views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
