/*
 * Wraps the picture-gallery screen section: a ConstraintLayout holding a ViewPager, an index label
 * and a default image. inflate builds it from R.layout.layout_picture_gallery and hands the root
 * to bind. bind finds defaultImageView, indexView and viewPager in that order, stopping at the
 * first missing one. The object holds only these references for callers to fill and page through.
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
import androidx.viewpager.widget.ViewPager;

import com.valdaria.im.R;

/**
 * LayoutPictureGalleryBinding  图库
 * */
public final class LayoutPictureGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate image view from the pager, available for callers to show when the pager has nothing
   * to display.
   */
  @NonNull
  public final AppCompatImageView defaultImageView;

  /**
   * A plain text view; any position text, such as 2/5 for the second of five pages, must be set by
   * callers as the pager moves.
   */
  @NonNull
  public final AppCompatTextView indexView;

  /**
   * This is androidx.viewpager's ViewPager, so callers attach a PagerAdapter and page-change
   * listener to it directly.
   */
  @NonNull
  public final ViewPager viewPager;

  private LayoutPictureGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView defaultImageView, @NonNull AppCompatTextView indexView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.defaultImageView = defaultImageView;
    this.indexView = indexView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; returning the inflated root rather than the parent
    // lets bind search this layout's own children.
    View root = inflater.inflate(R.layout.layout_picture_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id records each target before the search, so a missing indexView, for example, breaks out
    // after defaultImageView succeeded and leaves id as R.id.indexView.
    missingId: {
      id = R.id.defaultImageView;
      AppCompatImageView defaultImageView = rootView.findViewById(id);
      if (defaultImageView == null) {
        break missingId;
      }

      id = R.id.indexView;
      AppCompatTextView indexView = rootView.findViewById(id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind receives a root of
      // another type.
      return new LayoutPictureGalleryBinding((ConstraintLayout) rootView, defaultImageView,
          indexView, viewPager);
    }
    // The thrown message carries the full resource name of the first view not found, not just its
    // numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
