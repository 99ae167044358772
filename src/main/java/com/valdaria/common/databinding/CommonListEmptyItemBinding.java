/*
 * Binds the common_list_empty_item layout: a ConstraintLayout root with an image view and a text
 * view named msg. inflate builds the tree and passes it to bind. bind looks up image, then msg,
 * and throws on the first absent one. The final fields keep the three references for the life of
 * the binding.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;

public final class CommonListEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView msg;

  private CommonListEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView msg) {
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
  public static CommonListEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root carries no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the manual addView below attaches the root when
    // requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.common_list_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListEmptyItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out with id set to that view; since image is checked first, it is the
    // one named when both are missing.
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

      // The cast requires a ConstraintLayout root, otherwise ClassCastException.
      return new CommonListEmptyItemBinding((ConstraintLayout) rootView, image, msg);
    }
    // Reached only after a break; the resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
