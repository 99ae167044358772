/*
 * Binds the dialog_record layout, a FrameLayout root holding one AppCompatImageView and one
 * AppCompatTextView. The inflate overloads inflate the layout and pass its root to bind. bind
 * requires both ids beneath the root and throws, naming the missing id, otherwise.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class DialogRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView rcAudioStateImage;

  @NonNull
  public final AppCompatTextView rcAudioStateText;

  private DialogRecordBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView rcAudioStateImage,
      @NonNull AppCompatTextView rcAudioStateText) {
    this.rootView = rootView;
    this.rcAudioStateImage = rcAudioStateImage;
    this.rcAudioStateText = rcAudioStateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root; attaching to parent
    // is done separately, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the image is found but rc_audio_state_text is missing, id holds that second id at the
    // break, so the exception names it.
    missingId: {
      id = R.id.rc_audio_state_image;
      AppCompatImageView rcAudioStateImage = rootView.findViewById(id);
      if (rcAudioStateImage == null) {
        break missingId;
      }

      id = R.id.rc_audio_state_text;
      AppCompatTextView rcAudioStateText = rootView.findViewById(id);
      if (rcAudioStateText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout, or ClassCastException is thrown.
      return new DialogRecordBinding((FrameLayout) rootView, rcAudioStateImage, rcAudioStateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
