/*
 * Binds the house_layout_base_info layout, whose ConstraintLayout root holds a Guideline and two
 * title/value pairs of TextViews, labelled left and right. The inflate overloads create the view
 * tree and hand it to bind, and bind can also be called on a view that has already been inflated.
 * All five ids must be present beneath the root, or bind throws.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class HouseLayoutBaseInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the text views, so bind fails if the layout has no view with this id, even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView houseLeftTitle;

  @NonNull
  public final TextView houseLeftValue;

  @NonNull
  public final TextView houseRightTitle;

  @NonNull
  public final TextView houseRightValue;

  private HouseLayoutBaseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView houseLeftTitle,
      @NonNull TextView houseLeftValue, @NonNull TextView houseRightTitle,
      @NonNull TextView houseRightValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.houseLeftTitle = houseLeftTitle;
    this.houseLeftValue = houseLeftValue;
    this.houseRightTitle = houseRightTitle;
    this.houseRightValue = houseRightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HouseLayoutBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseLayoutBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it; the addView below is the only attach step.
    View root = inflater.inflate(R.layout.house_layout_base_info, parent, false);
    // parent must be non-null here whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseLayoutBaseInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first missing id. id is reassigned before each
    // lookup, so the error path knows which one failed.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.house_left_title;
      // The result is cast only to TextView, so a view of any TextView subclass under this id is
      // accepted.
      TextView houseLeftTitle = rootView.findViewById(id);
      if (houseLeftTitle == null) {
        break missingId;
      }

      id = R.id.house_left_value;
      TextView houseLeftValue = rootView.findViewById(id);
      if (houseLeftValue == null) {
        break missingId;
      }

      id = R.id.house_right_title;
      TextView houseRightTitle = rootView.findViewById(id);
      if (houseRightTitle == null) {
        break missingId;
      }

      id = R.id.house_right_value;
      TextView houseRightValue = rootView.findViewById(id);
      if (houseRightValue == null) {
        break missingId;
      }

      return new HouseLayoutBaseInfoBinding((ConstraintLayout) rootView, guideline,
          houseLeftTitle, houseLeftValue, houseRightTitle, houseRightValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
