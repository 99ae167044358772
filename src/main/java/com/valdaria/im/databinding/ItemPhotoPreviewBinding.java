/*
 * Wraps one page of the photo preview: a FrameLayout root holding a zoomable PhotoView from the
 * chrisbanes PhotoView library. inflate builds it from R.layout.item_photo_preview and bind finds
 * photoView by ID. The view and the root are then stored. A layout without that ID makes bind
 * throw before any object exists.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * ItemPhotoPreviewBinding  预览图片
 * */
public final class ItemPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * PhotoView extends ImageView with pinch-zoom and pan, so images are set on this field as on any
   * ImageView.
   */
  @NonNull
  public final PhotoView photoView;

  private ItemPhotoPreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the FrameLayout root proper
    // LayoutParams for pager or list containers. addView runs only when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The single lookup means a break can only mean photoView is missing, so id still holds
    // R.id.photoView for the message.
    missingId: {
      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here after the lookup has
      // succeeded.
      return new ItemPhotoPreviewBinding((FrameLayout) rootView, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
