/*
 * Wraps one chat-list row in typed view references. inflate builds the view tree from
 * R.layout.item_chat_list and hands its root to bind. bind looks up ten child views by ID and
 * passes them, with the root cast to ConstraintLayout, to the private constructor. Callers may
 * also call bind directly on a row that is already inflated. The object holds only these
 * references, and getRoot returns the same root the lookups ran against.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.valdaria.im.R;

public final class ItemChatListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BGABadgeImageView avatarView;

  @NonNull
  public final AppCompatTextView blackListTag;

  @NonNull
  public final AppCompatTextView channelTag;

  @NonNull
  public final AppCompatTextView equityTag;

  @NonNull
  public final AppCompatTextView lastMessageView;

  @NonNull
  public final AppCompatTextView markingTag;

  @NonNull
  public final AppCompatTextView nameView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a visible widget, yet bind looks it up like
   * the text views, so the layout must still declare this ID or binding fails.
   */
  @NonNull
  public final Barrier tagBarrier;

  @NonNull
  public final AppCompatTextView timeStampView;

  @NonNull
  public final AppCompatTextView transferTag;

  private ItemChatListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BGABadgeImageView avatarView, @NonNull AppCompatTextView blackListTag,
      @NonNull AppCompatTextView channelTag, @NonNull AppCompatTextView equityTag,
      @NonNull AppCompatTextView lastMessageView, @NonNull AppCompatTextView markingTag,
      @NonNull AppCompatTextView nameView, @NonNull Barrier tagBarrier,
      @NonNull AppCompatTextView timeStampView, @NonNull AppCompatTextView transferTag) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.blackListTag = blackListTag;
    this.channelTag = channelTag;
    this.equityTag = equityTag;
    this.lastMessageView = lastMessageView;
    this.markingTag = markingTag;
    this.nameView = nameView;
    this.tagBarrier = tagBarrier;
    this.timeStampView = timeStampView;
    this.transferTag = transferTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the ConstraintLayout passed to bind, so a caller adding the row to a list or
    // container should use this view.
    return rootView;
  }

  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build LayoutParams from,
    // so the row keeps whatever defaults it is later given when added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the parent still creates the root's
    // LayoutParams while the call returns the row itself rather than the parent. Attaching then
    // happens explicitly, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so the first null lookup breaks out with id
    // naming that view. Lookups run in the listed order. For example, if markingTag is absent, the
    // first five succeed, id is left as R.id.markingTag, and the message names it.
    missingId: {
      id = R.id.avatarView;
      BGABadgeImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.blackListTag;
      AppCompatTextView blackListTag = rootView.findViewById(id);
      if (blackListTag == null) {
        break missingId;
      }

      id = R.id.channelTag;
      AppCompatTextView channelTag = rootView.findViewById(id);
      if (channelTag == null) {
        break missingId;
      }

      id = R.id.equityTag;
      AppCompatTextView equityTag = rootView.findViewById(id);
      if (equityTag == null) {
        break missingId;
      }

      id = R.id.lastMessageView;
      AppCompatTextView lastMessageView = rootView.findViewById(id);
      if (lastMessageView == null) {
        break missingId;
      }

      id = R.id.markingTag;
      AppCompatTextView markingTag = rootView.findViewById(id);
      if (markingTag == null) {
        break missingId;
      }

      id = R.id.nameView;
      AppCompatTextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tagBarrier;
      Barrier tagBarrier = rootView.findViewById(id);
      if (tagBarrier == null) {
        break missingId;
      }

      id = R.id.timeStampView;
      AppCompatTextView timeStampView = rootView.findViewById(id);
      if (timeStampView == null) {
        break missingId;
      }

      id = R.id.transferTag;
      AppCompatTextView transferTag = rootView.findViewById(id);
      if (transferTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout,
      // even when every child ID was found.
      return new ItemChatListBinding((ConstraintLayout) rootView, avatarView, blackListTag,
          channelTag, equityTag, lastMessageView, markingTag, nameView, tagBarrier, timeStampView,
          transferTag);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like
    // "...:id/markingTag" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
