/*
 * Binds the house_layout_base_info_single_line layout, a ConstraintLayout root with one title
 * TextView and one value TextView. Both inflate overloads end in bind. bind needs both ids present
 * beneath the root and throws, naming the first one that is missing.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;

public final class HouseLayoutBaseInfoSingleLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView houseTitle;

  @NonNull
  public final TextView houseValue;

  private HouseLayoutBaseInfoSingleLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView houseTitle, @NonNull TextView houseValue) {
    this.rootView = rootView;
    this.houseTitle = houseTitle;
    this.houseValue = houseValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HouseLayoutBaseInfoSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseLayoutBaseInfoSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.house_layout_base_info_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseLayoutBaseInfoSingleLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If house_title is present but house_value is not, id equals R.id.house_value at the break,
    // and the exception message carries that id's resource name.
    missingId: {
      id = R.id.house_title;
      TextView houseTitle = rootView.findViewById(id);
      if (houseTitle == null) {
        break missingId;
      }

      id = R.id.house_value;
      TextView houseValue = rootView.findViewById(id);
      if (houseValue == null) {
        break missingId;
      }

      // Reached only with both views found. The cast throws ClassCastException if the given root
      // is not a ConstraintLayout.
      return new HouseLayoutBaseInfoSingleLineBinding((ConstraintLayout) rootView, houseTitle,
          houseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
