/*
 * Holds typed references to the views of one chat message item: the root FrameLayout, the date,
 * sender name and message text views, the ConstraintLayout around the message, and the sent-status
 * image. A caller either inflates the layout through inflate, which hands the new root to bind, or
 * passes an already inflated root straight to bind. bind looks up each child by id and builds the
 * object only when all five are found; otherwise it throws. Every field is final and set once, so
 * a binding keeps pointing at the same views for its whole life.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemChatMessageOutcomeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed FrameLayout because bind casts the given root
   * to that class.
   */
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

  @NonNull
  public final AppCompatImageView chatMessageItemSentStatusImageView;

  private LayoutItemChatMessageOutcomeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView chatMessageItemDateTextView,
      @NonNull ConstraintLayout chatMessageItemMessageLayout,
      @NonNull AppCompatTextView chatMessageItemMessageTextView,
      @NonNull AppCompatTextView chatMessageItemSenderName,
      @NonNull AppCompatImageView chatMessageItemSentStatusImageView) {
    // Only bind calls this constructor, and only after every lookup returned a view, so none of
    // these fields is ever null.
    this.rootView = rootView;
    this.chatMessageItemDateTextView = chatMessageItemDateTextView;
    this.chatMessageItemMessageLayout = chatMessageItemMessageLayout;
    this.chatMessageItemMessageTextView = chatMessageItemMessageTextView;
    this.chatMessageItemSenderName = chatMessageItemSenderName;
    this.chatMessageItemSentStatusImageView = chatMessageItemSentStatusImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChatMessageOutcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChatMessageOutcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater returns the parent rather
    // than the item root; the parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.layout__item_chat_message_outcome, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemChatMessageOutcomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labeled block to the error path. Because id is
    // reassigned before every lookup, it still holds the id that failed, so the message names the
    // first missing view in lookup order.
    missingId: {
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

      id = R.id.chatMessageItem_sentStatusImageView;
      AppCompatImageView chatMessageItemSentStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageItemSentStatusImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new LayoutItemChatMessageOutcomeBinding((FrameLayout) rootView,
          chatMessageItemDateTextView, chatMessageItemMessageLayout, chatMessageItemMessageTextView,
          chatMessageItemSenderName, chatMessageItemSentStatusImageView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
