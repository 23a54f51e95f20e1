/*
 * Binds the incoming chat message item layout: a FrameLayout root with a ConstraintLayout message
 * layout and text views for the date, message text and sender name. The inflate overloads load
 * R.layout.layout__item_chat_message_income and pass the root to bind. bind looks up the four
 * children by ID in a fixed order and, when all are found, builds the binding so that each field
 * is non-null. The first missing child instead raises a NullPointerException naming its resource
 * ID.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemChatMessageIncomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView chatMessageItemDateTextView;

  @NonNull
  public final ConstraintLayout chatMessageItemMessageLayout;

  @NonNull
  public final AppCompatTextView chatMessageItemMessageTextView;

  @NonNull
  public final AppCompatTextView chatMessageItemSenderName;

  /**
   * Reached only from bind, after all four children were found.
   */
  private LayoutItemChatMessageIncomeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView chatMessageItemDateTextView,
      @NonNull ConstraintLayout chatMessageItemMessageLayout,
      @NonNull AppCompatTextView chatMessageItemMessageTextView,
      @NonNull AppCompatTextView chatMessageItemSenderName) {
    this.rootView = rootView;
    this.chatMessageItemDateTextView = chatMessageItemDateTextView;
    this.chatMessageItemMessageLayout = chatMessageItemMessageLayout;
    this.chatMessageItemMessageTextView = chatMessageItemMessageTextView;
    this.chatMessageItemSenderName = chatMessageItemSenderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChatMessageIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChatMessageIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent only shapes the root's layout
    // parameters. Attaching is done next when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__item_chat_message_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemChatMessageIncomeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error message can name the first child that is missing.
    int id;
    missingId: {
      // The order of lookups decides what is reported: if the date view and the sender name were
      // both absent, only R.id.chatMessageItem_dateTextView would appear in the message.
      id = R.id.chatMessageItem_dateTextView;
      AppCompatTextView chatMessageItemDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageItemDateTextView == null) {
        break missingId;
      }

      id = R.id.chatMessageItem_messageLayout;
      ConstraintLayout chatMessageItemMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageItemMessageLayout == null) {
        break missingId;
      }

      id = R.id.chatMessageItem_messageTextView;
      AppCompatTextView chatMessageItemMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageItemMessageTextView == null) {
        break missingId;
      }

      id = R.id.chatMessageItem_senderName;
      AppCompatTextView chatMessageItemSenderName = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageItemSenderName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; a layout with a different top-level type throws
      // ClassCastException.
      return new LayoutItemChatMessageIncomeBinding((FrameLayout) rootView,
          chatMessageItemDateTextView, chatMessageItemMessageLayout, chatMessageItemMessageTextView,
          chatMessageItemSenderName);
    }
    // getResourceName turns the int ID into its package-qualified name, for example one ending in
    // id/chatMessageItem_senderName when the sender view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
