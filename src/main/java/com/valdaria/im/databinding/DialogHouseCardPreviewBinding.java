/*
 * Holds typed references to the twenty views of the dialog_house_card_preview layout, plus its
 * ConstraintLayout root. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or pass an already inflated view to bind directly. bind
 * looks up each required id under the root in a fixed order. It builds the object only when all
 * twenty are found; otherwise it throws, naming the first id that is missing. Once the constructor
 * sets the fields, they are never changed.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;
import com.valdaria.im.widget.PictureGalleryView;

public final class DialogHouseCardPreviewBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. bind sets it by casting the view it was
   * given, so it is the same object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final PictureGalleryView coverImageView;

  @NonNull
  public final ConstraintLayout houseInfo;

  @NonNull
  public final AppCompatTextView houseTotalPriceText;

  @NonNull
  public final AppCompatTextView houseTotalPriceUnit;

  @NonNull
  public final AppCompatTextView houseTvTitle;

  @NonNull
  public final AppCompatTextView houseUnitPriceText;

  @NonNull
  public final AppCompatTextView houseUnitPriceUnit;

  @NonNull
  public final LinearLayout llBaseInfo;

  @NonNull
  public final LinearLayout llPriceInfo;

  @NonNull
  public final LinearLayout priceView;

  @NonNull
  public final AppCompatTextView regionView;

  @NonNull
  public final RecyclerView tagListView;

  @NonNull
  public final AppCompatTextView tvAreaDesc;

  @NonNull
  public final AppCompatTextView tvHouseArea;

  @NonNull
  public final AppCompatTextView tvHouseAreaUnit;

  @NonNull
  public final AppCompatTextView tvTotalPrice;

  @NonNull
  public final AppCompatTextView tvUnitPrice;

  @NonNull
  public final LinearLayout unitPriceView;

  /**
   * Private, so bind is the only way to build an instance, and every argument reaching here has
   * already passed its null check.
   */
  private DialogHouseCardPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaView, @NonNull AppCompatImageView closeView,
      @NonNull PictureGalleryView coverImageView, @NonNull ConstraintLayout houseInfo,
      @NonNull AppCompatTextView houseTotalPriceText,
      @NonNull AppCompatTextView houseTotalPriceUnit, @NonNull AppCompatTextView houseTvTitle,
      @NonNull AppCompatTextView houseUnitPriceText, @NonNull AppCompatTextView houseUnitPriceUnit,
      @NonNull LinearLayout llBaseInfo, @NonNull LinearLayout llPriceInfo,
      @NonNull LinearLayout priceView, @NonNull AppCompatTextView regionView,
      @NonNull RecyclerView tagListView, @NonNull AppCompatTextView tvAreaDesc,
      @NonNull AppCompatTextView tvHouseArea, @NonNull AppCompatTextView tvHouseAreaUnit,
      @NonNull AppCompatTextView tvTotalPrice, @NonNull AppCompatTextView tvUnitPrice,
      @NonNull LinearLayout unitPriceView) {
    this.rootView = rootView;
    this.areaView = areaView;
    this.closeView = closeView;
    this.coverImageView = coverImageView;
    this.houseInfo = houseInfo;
    this.houseTotalPriceText = houseTotalPriceText;
    this.houseTotalPriceUnit = houseTotalPriceUnit;
    this.houseTvTitle = houseTvTitle;
    this.houseUnitPriceText = houseUnitPriceText;
    this.houseUnitPriceUnit = houseUnitPriceUnit;
    this.llBaseInfo = llBaseInfo;
    this.llPriceInfo = llPriceInfo;
    this.priceView = priceView;
    this.regionView = regionView;
    this.tagListView = tagListView;
    this.tvAreaDesc = tvAreaDesc;
    this.tvHouseArea = tvHouseArea;
    this.tvHouseAreaUnit = tvHouseAreaUnit;
    this.tvTotalPrice = tvTotalPrice;
    this.tvUnitPrice = tvUnitPrice;
    this.unitPriceView = unitPriceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers can use that class's API
    // without a cast.
    return rootView;
  }

  /**
   * Uses no parent, so the inflater creates no layout params for the root, and its size is decided
   * by whatever container later adds it.
   */
  @NonNull
  public static DialogHouseCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHouseCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout root itself
    // rather than parent. A given parent only supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.dialog_house_card_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, on the same root view either way.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all twenty ids and whose root is a ConstraintLayout;
   * otherwise the cast at the end throws ClassCastException. findViewById also matches the root
   * itself and descendants at any depth, and returns the first match in traversal order when ids
   * repeat.
   */
  @NonNull
  public static DialogHouseCardPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the same error path. id is assigned
    // before each lookup, so it still names the failing id after the break.
    missingId: {
      // If areaView and closeView are found but coverImageView is not, id still holds
      // R.id.coverImageView when the break fires. The message then names that id, and no later
      // lookup runs.
      id = R.id.areaView;
      LinearLayout areaView = rootView.findViewById(id);
      if (areaView == null) {
        break missingId;
      }

      id = R.id.closeView;
      AppCompatImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      // Assigning the result to PictureGalleryView casts it. A view with this id but of another
      // type therefore throws ClassCastException here rather than being treated as missing.
      PictureGalleryView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.house_info;
      ConstraintLayout houseInfo = rootView.findViewById(id);
      if (houseInfo == null) {
        break missingId;
      }

      id = R.id.house_total_price_text;
      AppCompatTextView houseTotalPriceText = rootView.findViewById(id);
      if (houseTotalPriceText == null) {
        break missingId;
      }

      id = R.id.house_total_price_unit;
      AppCompatTextView houseTotalPriceUnit = rootView.findViewById(id);
      if (houseTotalPriceUnit == null) {
        break missingId;
      }

      id = R.id.house_tv_title;
      AppCompatTextView houseTvTitle = rootView.findViewById(id);
      if (houseTvTitle == null) {
        break missingId;
      }

      id = R.id.house_unit_price_text;
      AppCompatTextView houseUnitPriceText = rootView.findViewById(id);
      if (houseUnitPriceText == null) {
        break missingId;
      }

      id = R.id.house_unit_price_unit;
      AppCompatTextView houseUnitPriceUnit = rootView.findViewById(id);
      if (houseUnitPriceUnit == null) {
        break missingId;
      }

      id = R.id.llBaseInfo;
      LinearLayout llBaseInfo = rootView.findViewById(id);
      if (llBaseInfo == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout llPriceInfo = rootView.findViewById(id);
      if (llPriceInfo == null) {
        break missingId;
      }

      id = R.id.priceView;
      LinearLayout priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.regionView;
      AppCompatTextView regionView = rootView.findViewById(id);
      if (regionView == null) {
        break missingId;
      }

      id = R.id.tagListView;
      RecyclerView tagListView = rootView.findViewById(id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.tvAreaDesc;
      AppCompatTextView tvAreaDesc = rootView.findViewById(id);
      if (tvAreaDesc == null) {
        break missingId;
      }

      id = R.id.tvHouseArea;
      AppCompatTextView tvHouseArea = rootView.findViewById(id);
      if (tvHouseArea == null) {
        break missingId;
      }

      id = R.id.tvHouseAreaUnit;
      AppCompatTextView tvHouseAreaUnit = rootView.findViewById(id);
      if (tvHouseAreaUnit == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      AppCompatTextView tvTotalPrice = rootView.findViewById(id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvUnitPrice;
      AppCompatTextView tvUnitPrice = rootView.findViewById(id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      id = R.id.unitPriceView;
      LinearLayout unitPriceView = rootView.findViewById(id);
      if (unitPriceView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded, so every argument is non-null. The order
      // must match the constructor exactly, because many arguments share the AppCompatTextView or
      // LinearLayout type, and a swap would still compile.
      return new DialogHouseCardPreviewBinding((ConstraintLayout) rootView, areaView, closeView,
          coverImageView, houseInfo, houseTotalPriceText, houseTotalPriceUnit, houseTvTitle,
          houseUnitPriceText, houseUnitPriceUnit, llBaseInfo, llPriceInfo, priceView, regionView,
          tagListView, tvAreaDesc, tvHouseArea, tvHouseAreaUnit, tvTotalPrice, tvUnitPrice,
          unitPriceView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
