/*
 * Binds a profile layout made up of an image view, a text view, two switches and a clickable row,
 * so callers read them as typed fields. inflate builds the layout and passes it to bind. bind
 * finds each of the five ids in turn and throws NullPointerException naming the first one it
 * cannot find. The object stores these references once and never changes them.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class ViewUserProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so a different root class fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final SwitchCompat blackListSwitch;

  @NonNull
  public final LinearLayout btnEditRemarks;

  @NonNull
  public final AppCompatTextView nickNameView;

  @NonNull
  public final SwitchCompat setTopSwitch;

  /**
   * Private; bind is the only caller and has already confirmed that each view exists.
   */
  private ViewUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarView, @NonNull SwitchCompat blackListSwitch,
      @NonNull LinearLayout btnEditRemarks, @NonNull AppCompatTextView nickNameView,
      @NonNull SwitchCompat setTopSwitch) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.blackListSwitch = blackListSwitch;
    this.btnEditRemarks = btnEditRemarks;
    this.nickNameView = nickNameView;
    this.setTopSwitch = setTopSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachment happens through the addView
    // below, so attachToParent true requires a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of the block with id still set to that view, skipping the
    // remaining checks and the constructor; with both switches absent, only blackListSwitch is
    // named, because it is checked first.
    missingId: {
      id = R.id.avatarView;
      AppCompatImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.blackListSwitch;
      SwitchCompat blackListSwitch = rootView.findViewById(id);
      if (blackListSwitch == null) {
        break missingId;
      }

      id = R.id.btnEditRemarks;
      LinearLayout btnEditRemarks = rootView.findViewById(id);
      if (btnEditRemarks == null) {
        break missingId;
      }

      id = R.id.nickNameView;
      AppCompatTextView nickNameView = rootView.findViewById(id);
      if (nickNameView == null) {
        break missingId;
      }

      id = R.id.setTopSwitch;
      SwitchCompat setTopSwitch = rootView.findViewById(id);
      if (setTopSwitch == null) {
        break missingId;
      }

      // All five views were found; the cast here is the only check on the root's type.
      return new ViewUserProfileBinding((LinearLayout) rootView, avatarView, blackListSwitch,
          btnEditRemarks, nickNameView, setTopSwitch);
    }
    // The id becomes a package:type/entry name, e.g. one ending in id/setTopSwitch, so the
    // exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
