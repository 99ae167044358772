/*
 * Wraps an editable common-words row, with a drag handle, an edit button and the phrase text.
 * inflate builds the tree from R.layout.item_common_words_edit and passes the root to bind. bind
 * finds the three children by ID inside the LinearLayout root and hands them to the constructor.
 * If any child is missing, bind throws before an object is created.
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
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ItemCommonWordsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDrag and btnEdit are FrameLayouts rather than buttons, so any click or touch handling is
   * attached by callers to these containers.
   */
  @NonNull
  public final FrameLayout btnDrag;

  @NonNull
  public final FrameLayout btnEdit;

  @NonNull
  public final AppCompatTextView textView;

  private ItemCommonWordsEditBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnDrag, @NonNull FrameLayout btnEdit,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.btnDrag = btnDrag;
    this.btnEdit = btnEdit;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonWordsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonWordsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Attaching, if requested, is a
    // separate addView, so the returned root is always the row and never the parent.
    View root = inflater.inflate(R.layout.item_common_words_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonWordsEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so the first null among btnDrag, btnEdit and textView, in
    // that order, leaves id pointing at that view for the error message.
    missingId: {
      id = R.id.btnDrag;
      FrameLayout btnDrag = rootView.findViewById(id);
      if (btnDrag == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      FrameLayout btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, for instance if
      // bind is called on another layout's view.
      return new ItemCommonWordsEditBinding((LinearLayout) rootView, btnDrag, btnEdit, textView);
    }
    // getResourceName turns the stored integer ID into a readable package:id/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
