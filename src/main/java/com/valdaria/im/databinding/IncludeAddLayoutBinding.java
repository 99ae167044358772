/*
 * Binds the include_add_layout layout: a LinearLayout root with four RelativeLayouts named albums,
 * favorites, houses and preset, and four AppCompatImageViews with matching names. bind requires
 * all eight ids and tracks which one it is searching for, so a missing view is reported by name.
 * The inflate overloads create the view tree and delegate to bind. No state is kept beyond the
 * final view references.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class IncludeAddLayoutBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAlbums;

  @NonNull
  public final AppCompatImageView ivFavorites;

  @NonNull
  public final AppCompatImageView ivHouses;

  @NonNull
  public final AppCompatImageView ivPreset;

  @NonNull
  public final RelativeLayout rlAlbums;

  @NonNull
  public final RelativeLayout rlFavorites;

  @NonNull
  public final RelativeLayout rlHouses;

  @NonNull
  public final RelativeLayout rlPreset;

  /**
   * Private, so instances come only from bind, after all eight views have been found.
   */
  private IncludeAddLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAlbums, @NonNull AppCompatImageView ivFavorites,
      @NonNull AppCompatImageView ivHouses, @NonNull AppCompatImageView ivPreset,
      @NonNull RelativeLayout rlAlbums, @NonNull RelativeLayout rlFavorites,
      @NonNull RelativeLayout rlHouses, @NonNull RelativeLayout rlPreset) {
    this.rootView = rootView;
    this.ivAlbums = ivAlbums;
    this.ivFavorites = ivFavorites;
    this.ivHouses = ivHouses;
    this.ivPreset = ivPreset;
    this.rlAlbums = rlAlbums;
    this.rlFavorites = rlFavorites;
    this.rlHouses = rlHouses;
    this.rlPreset = rlPreset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false. Were it true, the
    // inflater would return parent, and bind would then search the parent's whole tree and cast
    // parent instead.
    View root = inflater.inflate(R.layout.include_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAddLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Image views are looked up before the RelativeLayouts. When several ids are missing, the
    // error names the first in this order, for example ivPreset before rlAlbums.
    missingId: {
      id = R.id.ivAlbums;
      AppCompatImageView ivAlbums = rootView.findViewById(id);
      if (ivAlbums == null) {
        break missingId;
      }

      id = R.id.ivFavorites;
      AppCompatImageView ivFavorites = rootView.findViewById(id);
      if (ivFavorites == null) {
        break missingId;
      }

      id = R.id.ivHouses;
      AppCompatImageView ivHouses = rootView.findViewById(id);
      if (ivHouses == null) {
        break missingId;
      }

      id = R.id.ivPreset;
      AppCompatImageView ivPreset = rootView.findViewById(id);
      if (ivPreset == null) {
        break missingId;
      }

      id = R.id.rlAlbums;
      RelativeLayout rlAlbums = rootView.findViewById(id);
      if (rlAlbums == null) {
        break missingId;
      }

      id = R.id.rlFavorites;
      RelativeLayout rlFavorites = rootView.findViewById(id);
      if (rlFavorites == null) {
        break missingId;
      }

      id = R.id.rlHouses;
      RelativeLayout rlHouses = rootView.findViewById(id);
      if (rlHouses == null) {
        break missingId;
      }

      id = R.id.rlPreset;
      RelativeLayout rlPreset = rootView.findViewById(id);
      if (rlPreset == null) {
        break missingId;
      }

      // The arguments form two groups of four that each share a type, so swapping two of the same
      // type would compile yet bind the wrong views.
      return new IncludeAddLayoutBinding((LinearLayout) rootView, ivAlbums, ivFavorites, ivHouses,
          ivPreset, rlAlbums, rlFavorites, rlHouses, rlPreset);
    }
    // getResourceName gives the readable name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
