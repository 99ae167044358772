/*
 * Wraps the common-words row, whose layout root is itself a single AppCompatTextView. inflate
 * builds it from R.layout.item_common_words, and bind wraps it without any child lookups, so the
 * one field and getRoot refer to the same view.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ItemCommonWordsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textView;

  private ItemCommonWordsBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams but is not attached here, so the returned root is the text
    // view itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_common_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonWordsBinding bind(@NonNull View rootView) {
    // With no findViewById step to fail, a null root is reported by name here instead of through a
    // cast later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as textView. A root of any other view type throws ClassCastException
    // here.
    AppCompatTextView textView = (AppCompatTextView) rootView;

    return new ItemCommonWordsBinding((AppCompatTextView) rootView, textView);
  }
}
