/*
 * Binds the empty-list layout, whose only required child is an ImageView, to a holder object.
 * inflate builds R.layout.layout_zfile_list_empty without attaching it and adds it to the parent
 * only when asked. bind then finds the image by ID and pairs it with the FrameLayout root.
 */
package com.zp.z_file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zp.z_file.R;

public final class LayoutZfileListEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView zfileListEmptyPic;

  private LayoutZfileListEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView zfileListEmptyPic) {
    this.rootView = rootView;
    this.zfileListEmptyPic = zfileListEmptyPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZfileListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZfileListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent requires a non-null parent, because addView is then called
    // on it directly.
    View root = inflater.inflate(R.layout.layout_zfile_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZfileListEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the root and all its descendants. If zfile_list_emptyPic is absent
    // anywhere under the root, control leaves this block and the exception reports that ID by
    // name.
    missingId: {
      id = R.id.zfile_list_emptyPic;
      ImageView zfileListEmptyPic = rootView.findViewById(id);
      if (zfileListEmptyPic == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new LayoutZfileListEmptyBinding((FrameLayout) rootView, zfileListEmptyPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
