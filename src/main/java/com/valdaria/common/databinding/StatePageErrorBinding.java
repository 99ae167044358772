/*
 * Binds the state_page_error layout: a LinearLayout root holding an error image, an error message
 * text view and a retry text view. inflate creates the tree and passes it to bind. bind looks up
 * the three views by their snake_case resource ids and stores them in camelCase fields. It throws
 * on the first id that is not found.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;

public final class StatePageErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgError;

  @NonNull
  public final AppCompatTextView tvErrorMsg;

  @NonNull
  public final AppCompatTextView tvRetry;

  private StatePageErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgError, @NonNull AppCompatTextView tvErrorMsg,
      @NonNull AppCompatTextView tvRetry) {
    this.rootView = rootView;
    this.imgError = imgError;
    this.tvErrorMsg = tvErrorMsg;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatePageErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatePageErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params for the root; attachment happens below
    // through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.state_page_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatePageErrorBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run img_error, tv_error_msg, tv_retry; the first null leaves the block with id
    // naming that view.
    missingId: {
      // The resource id is img_error while the field is imgError; renaming the id in the layout
      // means changing this reference too.
      id = R.id.img_error;
      AppCompatImageView imgError = rootView.findViewById(id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      AppCompatTextView tvErrorMsg = rootView.findViewById(id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      AppCompatTextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException.
      return new StatePageErrorBinding((LinearLayout) rootView, imgError, tvErrorMsg, tvRetry);
    }
    // The snake_case resource name, not the field name, appears in the message, e.g. an entry of
    // tv_retry when the retry view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
