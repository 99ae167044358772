/*
 * Binds a layout with two refreshable lists, each made of a SmartRefreshLayout, a MaterialHeader
 * and a RecyclerView. Callers receive typed references without looking views up themselves. Both
 * inflate overloads build the view and hand it to bind. bind looks up all six ids in a fixed order
 * and throws NullPointerException naming the first one it cannot find. The returned object only
 * holds the references and never changes them.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewMessageListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to FrameLayout, so a root of another class
   * is rejected with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialHeader blacklistRefreshHeader;

  @NonNull
  public final SmartRefreshLayout blacklistRefreshLayout;

  @NonNull
  public final RecyclerView blacklistView;

  @NonNull
  public final RecyclerView chatListView;

  @NonNull
  public final MaterialHeader chatRefreshHeader;

  @NonNull
  public final SmartRefreshLayout chatRefreshLayout;

  /**
   * Private; every argument was already found by bind, and the constructor only stores them.
   */
  private ViewMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialHeader blacklistRefreshHeader,
      @NonNull SmartRefreshLayout blacklistRefreshLayout, @NonNull RecyclerView blacklistView,
      @NonNull RecyclerView chatListView, @NonNull MaterialHeader chatRefreshHeader,
      @NonNull SmartRefreshLayout chatRefreshLayout) {
    this.rootView = rootView;
    this.blacklistRefreshHeader = blacklistRefreshHeader;
    this.blacklistRefreshLayout = blacklistRefreshLayout;
    this.blacklistView = blacklistView;
    this.chatListView = chatListView;
    this.chatRefreshHeader = chatRefreshHeader;
    this.chatRefreshLayout = chatRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater derives no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout-param creation here; attaching is done by addView, so a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: a null lookup breaks out with id still naming
    // that view, skipping the rest. Lookups run in declaration order, so if both chatListView and
    // chatRefreshLayout are absent, only chatListView is reported.
    missingId: {
      id = R.id.blacklistRefreshHeader;
      MaterialHeader blacklistRefreshHeader = rootView.findViewById(id);
      if (blacklistRefreshHeader == null) {
        break missingId;
      }

      id = R.id.blacklistRefreshLayout;
      SmartRefreshLayout blacklistRefreshLayout = rootView.findViewById(id);
      if (blacklistRefreshLayout == null) {
        break missingId;
      }

      id = R.id.blacklistView;
      RecyclerView blacklistView = rootView.findViewById(id);
      if (blacklistView == null) {
        break missingId;
      }

      id = R.id.chatListView;
      RecyclerView chatListView = rootView.findViewById(id);
      if (chatListView == null) {
        break missingId;
      }

      id = R.id.chatRefreshHeader;
      MaterialHeader chatRefreshHeader = rootView.findViewById(id);
      if (chatRefreshHeader == null) {
        break missingId;
      }

      id = R.id.chatRefreshLayout;
      SmartRefreshLayout chatRefreshLayout = rootView.findViewById(id);
      if (chatRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all six views were found; the FrameLayout cast is the sole type check on
      // the root.
      return new ViewMessageListBinding((FrameLayout) rootView, blacklistRefreshHeader,
          blacklistRefreshLayout, blacklistView, chatListView, chatRefreshHeader,
          chatRefreshLayout);
    }
    // getResourceName turns the id into package:type/entry form for the message; an id absent from
    // the resources makes this call throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
