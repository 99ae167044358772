/*
 * Typed holder for the clues_item_clue layout: a LinearLayout root and nine required text views.
 * inflate always goes through bind, so a missing view surfaces at creation time rather than at
 * first use. bind can also wrap a view that was already inflated from this layout. It checks the
 * same nine IDs in the same order and throws on the first absent one.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;

public final class CluesItemClueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCall;

  @NonNull
  public final AppCompatTextView btnCheckout;

  @NonNull
  public final AppCompatTextView btnTransfer;

  @NonNull
  public final AppCompatTextView clueBusinessView;

  @NonNull
  public final AppCompatTextView clueDateView;

  @NonNull
  public final AppCompatTextView cluePhoneView;

  @NonNull
  public final AppCompatTextView clueRegionView;

  @NonNull
  public final AppCompatTextView dateLabel;

  @NonNull
  public final AppCompatTextView tagView;

  /**
   * Reached only from bind, after each look-up has returned non-null.
   */
  private CluesItemClueBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnCall,
      @NonNull AppCompatTextView btnCheckout, @NonNull AppCompatTextView btnTransfer,
      @NonNull AppCompatTextView clueBusinessView, @NonNull AppCompatTextView clueDateView,
      @NonNull AppCompatTextView cluePhoneView, @NonNull AppCompatTextView clueRegionView,
      @NonNull AppCompatTextView dateLabel, @NonNull AppCompatTextView tagView) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnCheckout = btnCheckout;
    this.btnTransfer = btnTransfer;
    this.clueBusinessView = clueBusinessView;
    this.clueDateView = clueDateView;
    this.cluePhoneView = cluePhoneView;
    this.clueRegionView = clueRegionView;
    this.dateLabel = dateLabel;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; the caller places the returned root itself.
   */
  @NonNull
  public static CluesItemClueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesItemClueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root rather than parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.clues_item_clue, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnCall through tagView in a fixed order. Each generic findViewById result is cast on
   * assignment, so a view of another class under one of these IDs fails with ClassCastException
   * rather than being reported as missing.
   */
  @NonNull
  public static CluesItemClueBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // The first null look-up breaks out with id still holding that ID. For example, without
    // dateLabel the eighth look-up fails, tagView is never searched, and the exception names
    // dateLabel.
    missingId: {
      id = R.id.btnCall;
      AppCompatTextView btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      AppCompatTextView btnCheckout = rootView.findViewById(id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnTransfer;
      AppCompatTextView btnTransfer = rootView.findViewById(id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.clueBusinessView;
      AppCompatTextView clueBusinessView = rootView.findViewById(id);
      if (clueBusinessView == null) {
        break missingId;
      }

      id = R.id.clueDateView;
      AppCompatTextView clueDateView = rootView.findViewById(id);
      if (clueDateView == null) {
        break missingId;
      }

      id = R.id.cluePhoneView;
      AppCompatTextView cluePhoneView = rootView.findViewById(id);
      if (cluePhoneView == null) {
        break missingId;
      }

      id = R.id.clueRegionView;
      AppCompatTextView clueRegionView = rootView.findViewById(id);
      if (clueRegionView == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      AppCompatTextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.tagView;
      AppCompatTextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; the cast is unchecked.
      return new CluesItemClueBinding((LinearLayout) rootView, btnCall, btnCheckout, btnTransfer,
          clueBusinessView, clueDateView, cluePhoneView, clueRegionView, dateLabel, tagView);
    }
    // The full resource name in the message tells apart IDs that share an entry name across
    // packages.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
