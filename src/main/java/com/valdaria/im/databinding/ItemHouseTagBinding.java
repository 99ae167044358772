/*
 * Wraps a row that shows a single house tag inside a LinearLayout root. inflate builds it from
 * R.layout.item_house_tag and bind finds the one tagView child by ID. The child and the root are
 * then stored for callers. A missing tagView stops binding with a NullPointerException that names
 * the ID.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ItemHouseTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tagView;

  /**
   * The root and the tag are distinct views; tagView is a child found under rootView, not the root
   * itself.
   */
  private ItemHouseTagBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tagView) {
    this.rootView = rootView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHouseTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHouseTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's LayoutParams. It is attached explicitly below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_house_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHouseTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one lookup, id can only hold R.id.tagView when the block is left early, so the error
    // always names that view.
    missingId: {
      id = R.id.tagView;
      AppCompatTextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when
      // tagView was found.
      return new ItemHouseTagBinding((LinearLayout) rootView, tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
