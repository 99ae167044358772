/*
 * Binds the common_dialog_date_wheel_view layout: a LinearLayout root with a FrameLayout named
 * close, a confirm text view, a DateWheelLayout from the wheelpicker library and two text views
 * for start and end times. Callers inflate it or bind an existing tree. bind finds all five views
 * by id and fails fast on the first absent one. The binding keeps final references to the root and
 * the five views.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public final class CommonDialogDateWheelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout close;

  @NonNull
  public final AppCompatTextView confirm;

  /**
   * The lookup assigns to DateWheelLayout, so the layout must put that class or a subclass under
   * this id; any other view type raises ClassCastException during bind.
   */
  @NonNull
  public final DateWheelLayout dateWheelLayout;

  @NonNull
  public final AppCompatTextView timeEndView;

  @NonNull
  public final AppCompatTextView timeStartView;

  private CommonDialogDateWheelViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout close, @NonNull AppCompatTextView confirm,
      @NonNull DateWheelLayout dateWheelLayout, @NonNull AppCompatTextView timeEndView,
      @NonNull AppCompatTextView timeStartView) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.dateWheelLayout = dateWheelLayout;
    this.timeEndView = timeEndView;
    this.timeStartView = timeStartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogDateWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Root is created unattached and without parent layout params; the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogDateWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; attachment happens separately so
    // bind always gets the layout's root.
    View root = inflater.inflate(R.layout.common_dialog_date_wheel_view, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogDateWheelViewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each null result breaks out with id naming that view; the five lookups run in field order,
    // so the first missing one is the one reported.
    missingId: {
      id = R.id.close;
      FrameLayout close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.dateWheelLayout;
      DateWheelLayout dateWheelLayout = rootView.findViewById(id);
      if (dateWheelLayout == null) {
        break missingId;
      }

      id = R.id.timeEndView;
      AppCompatTextView timeEndView = rootView.findViewById(id);
      if (timeEndView == null) {
        break missingId;
      }

      id = R.id.timeStartView;
      AppCompatTextView timeStartView = rootView.findViewById(id);
      if (timeStartView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new CommonDialogDateWheelViewBinding((LinearLayout) rootView, close, confirm,
          dateWheelLayout, timeEndView, timeStartView);
    }
    // Only reached after a break; getResourceName gives the readable id name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
