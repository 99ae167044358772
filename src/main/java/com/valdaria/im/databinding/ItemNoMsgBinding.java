/*
 * Wraps the empty-state row that shows an image above a message inside a ConstraintLayout. inflate
 * builds it from R.layout.item_no_msg and passes the root to bind. bind looks up image first and
 * msg second, then constructs the object. The first missing view stops binding with an exception
 * that names its ID.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ItemNoMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppCompatImageView and an AppCompatTextView, so callers set the picture and the wording at
   * run time through these fields.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView msg;

  private ItemNoMsgBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView msg) {
    this.rootView = rootView;
    this.image = image;
    this.msg = msg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root gets matching LayoutParams, but attachment is deferred to
    // addView so that bind receives the row's own root.
    View root = inflater.inflate(R.layout.item_no_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is set before each findViewById, the break leaves it holding the missing view's
    // ID. If image is absent, msg is never searched, and the message names image.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.msg;
      AppCompatTextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a different root type fails with
      // ClassCastException rather than a missing-ID error.
      return new ItemNoMsgBinding((ConstraintLayout) rootView, image, msg);
    }
    // The resource name includes the package and type, which makes the exception point to the
    // exact missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
