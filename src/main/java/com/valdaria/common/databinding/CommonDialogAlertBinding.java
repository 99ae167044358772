/*
 * Binds the common_dialog_alert layout, whose ConstraintLayout root holds seven views. These are
 * two text views named cancel and confirm, a FrameLayout customContent, two plain View dividers, a
 * message text view and a title TextView. inflate creates the tree and hands it to bind. bind
 * looks up the seven views by id in field order and either returns a binding holding all of them
 * or throws on the first one missing.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;

public final class CommonDialogAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final FrameLayout customContent;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerV;

  @NonNull
  public final AppCompatTextView message;

  /**
   * Declared as TextView rather than AppCompatTextView, so any TextView subclass under this id
   * binds without a cast error.
   */
  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and supplies only non-null views.
   */
  private CommonDialogAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView confirm,
      @NonNull FrameLayout customContent, @NonNull View divider, @NonNull View dividerV,
      @NonNull AppCompatTextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.customContent = customContent;
    this.divider = divider;
    this.dividerV = dividerV;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is always returned as the layout's own root; with a
    // parent, that parent only shapes the layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.common_dialog_alert, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException from the
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogAlertBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run cancel, confirm, customContent, divider, dividerV, message, title; if both
    // divider and title were missing, only divider is reported because it is checked first.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.customContent;
      FrameLayout customContent = rootView.findViewById(id);
      if (customContent == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerV;
      View dividerV = rootView.findViewById(id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CommonDialogAlertBinding((ConstraintLayout) rootView, cancel, confirm,
          customContent, divider, dividerV, message, title);
    }
    // Resolves the failing id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
