/*
 * Binds a layout holding a list and a text view, giving callers typed references to both after one
 * lookup pass. inflate builds the layout and delegates to bind. bind checks the two ids in order
 * and throws on the first one it cannot find.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ViewCommonWordsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView commonWordsListView;

  @NonNull
  public final AppCompatTextView hintView;

  /**
   * Private, so the only source of instances is bind, after both views were found.
   */
  private ViewCommonWordsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commonWordsListView, @NonNull AppCompatTextView hintView) {
    this.rootView = rootView;
    this.commonWordsListView = commonWordsListView;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonWordsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonWordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so attaching happens only through addView;
    // a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.view_common_words_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonWordsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id set to that view, so the constructor is skipped and
    // later ids are not checked.
    missingId: {
      id = R.id.commonWordsListView;
      RecyclerView commonWordsListView = rootView.findViewById(id);
      if (commonWordsListView == null) {
        break missingId;
      }

      id = R.id.hintView;
      AppCompatTextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException here.
      return new ViewCommonWordsListBinding((ConstraintLayout) rootView, commonWordsListView,
          hintView);
    }
    // The numeric id becomes a package:type/entry name for the message, e.g. one ending in
    // id/hintView when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
