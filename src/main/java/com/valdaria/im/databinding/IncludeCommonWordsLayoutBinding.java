/*
 * Binds the include_common_words_layout layout: a LinearLayout root with the btnAddNew
 * AppCompatTextView, the btnEditList FrameLayout and a RecyclerView. Instances come from bind,
 * either called directly on an existing view or through the inflate overloads. bind fails unless
 * all three ids resolve beneath the root.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class IncludeCommonWordsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnAddNew;

  /**
   * Typed as a FrameLayout, so the view under this id must be a FrameLayout or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout btnEditList;

  @NonNull
  public final RecyclerView commonWordsListView;

  private IncludeCommonWordsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnAddNew, @NonNull FrameLayout btnEditList,
      @NonNull RecyclerView commonWordsListView) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.btnEditList = btnEditList;
    this.commonWordsListView = commonWordsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCommonWordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCommonWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_common_words_layout, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCommonWordsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.btnAddNew;
      AppCompatTextView btnAddNew = rootView.findViewById(id);
      if (btnAddNew == null) {
        break missingId;
      }

      id = R.id.btnEditList;
      FrameLayout btnEditList = rootView.findViewById(id);
      if (btnEditList == null) {
        break missingId;
      }

      id = R.id.commonWordsListView;
      RecyclerView commonWordsListView = rootView.findViewById(id);
      if (commonWordsListView == null) {
        break missingId;
      }

      // All three lookups succeeded here. The cast requires the root to be a LinearLayout.
      return new IncludeCommonWordsLayoutBinding((LinearLayout) rootView, btnAddNew, btnEditList,
          commonWordsListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
