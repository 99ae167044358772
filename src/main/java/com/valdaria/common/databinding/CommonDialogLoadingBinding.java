/*
 * Binds the common_dialog_loading layout: a LinearLayout root holding a Material
 * CircularProgressIndicator and a message text view. The inflate overloads feed the new tree to
 * bind. bind requires both views, checking the indicator first. A binding is returned only when
 * both are found; otherwise bind throws naming the missing id.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CommonDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup assigns to the Material progress indicator type, so the view under this id must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final AppCompatTextView message;

  private CommonDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator loading, @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.loading = loading;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attachToRoot stays false and addView below
    // attaches by hand.
    View root = inflater.inflate(R.layout.common_dialog_loading, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, since addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogLoadingBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // With loading checked before message, a layout missing both reports the loading id.
    missingId: {
      id = R.id.loading;
      CircularProgressIndicator loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException.
      return new CommonDialogLoadingBinding((LinearLayout) rootView, loading, message);
    }
    // Turns the missing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
