/*
 * Binds the permission layout, which has a single required Button, to a typed holder. inflate
 * builds R.layout.layout_zfile_list_permission, adds it to the parent only on request, and hands
 * the root to bind. bind resolves the button by ID and stores it with the LinearLayout root,
 * throwing if the button is absent.
 */
package com.zp.z_file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zp.z_file.R;

public final class LayoutZfileListPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null on a built instance, since the constructor runs only after bind has found the
   * button.
   */
  @NonNull
  public final Button zfilePermissionAgainBtn;

  private LayoutZfileListPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull Button zfilePermissionAgainBtn) {
    this.rootView = rootView;
    this.zfilePermissionAgainBtn = zfilePermissionAgainBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZfileListPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZfileListPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. Attaching happens next and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_zfile_list_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZfileListPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block has one lookup, so a break always leaves id at zfile_permission_againBtn.
    missingId: {
      id = R.id.zfile_permission_againBtn;
      Button zfilePermissionAgainBtn = rootView.findViewById(id);
      if (zfilePermissionAgainBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LayoutZfileListPermissionBinding((LinearLayout) rootView, zfilePermissionAgainBtn);
    }
    // Converts the numeric ID to its resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
