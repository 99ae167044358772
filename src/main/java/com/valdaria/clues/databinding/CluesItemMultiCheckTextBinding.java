/*
 * Binding for the clues_item_multi_check_text layout, whose root is itself the only view, an
 * AppCompatTextView. With no children to look up, bind only checks for null and casts the root.
 * inflate creates the view and optionally adds it to a parent before wrapping it.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;

public final class CluesItemMultiCheckTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private CluesItemMultiCheckTextBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CluesItemMultiCheckTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesItemMultiCheckTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.clues_item_multi_check_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CluesItemMultiCheckTextBinding bind(@NonNull View rootView) {
    // A Java caller can ignore @NonNull, so null is rejected here with the parameter name as the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast applies to the root itself, so any root that is not an AppCompatTextView throws
    // ClassCastException.
    return new CluesItemMultiCheckTextBinding((AppCompatTextView) rootView);
  }
}
