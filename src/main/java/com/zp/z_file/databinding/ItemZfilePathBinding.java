/*
 * Binds the path item layout to a typed holder. inflate builds R.layout.item_zfile_path and passes
 * the root to bind, which finds the single title TextView by ID and keeps it with the LinearLayout
 * root. If the title is missing, bind throws a NullPointerException naming that resource.
 */
package com.zp.z_file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zp.z_file.R;

public final class ItemZfilePathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemZfilePathTitle;

  private ItemZfilePathBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemZfilePathTitle) {
    this.rootView = rootView;
    this.itemZfilePathTitle = itemZfilePathTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZfilePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZfilePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. attachToParent is handled in the next step, so passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_zfile_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZfilePathBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one lookup sits in this block, so if it fails, id always holds item_zfile_path_title
    // when the message is built.
    missingId: {
      id = R.id.item_zfile_path_title;
      TextView itemZfilePathTitle = rootView.findViewById(id);
      if (itemZfilePathTitle == null) {
        break missingId;
      }

      // The bound root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemZfilePathBinding((LinearLayout) rootView, itemZfilePathTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
