/*
 * View binding for one garden house list item. inflate() builds the item_garden_house layout, and
 * bind() finds ten child views by id and keeps them as public final fields beside the
 * ConstraintLayout root. Callers inflate once per row and then read the fields directly, so no
 * view is looked up again. If any id is absent, bind() throws a NullPointerException that names
 * the first missing resource.
 */
package com.valdaria.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.map.R;

public final class ItemGardenHouseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView businessAreaNameView;

  @NonNull
  public final AppCompatImageView coverView;

  @NonNull
  public final AppCompatTextView gardenInfoView;

  /**
   * Typed as a plain View, so any kind of view with this id in the layout will bind.
   */
  @NonNull
  public final View noCoverView;

  @NonNull
  public final View playButton;

  @NonNull
  public final AppCompatTextView priceSymbolView;

  @NonNull
  public final AppCompatTextView priceUnitView;

  @NonNull
  public final AppCompatTextView priceView;

  @NonNull
  public final RecyclerView tagListView;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Private, so an instance exists only after bind() has found every view.
   */
  private ItemGardenHouseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView businessAreaNameView, @NonNull AppCompatImageView coverView, @NonNull AppCompatTextView gardenInfoView, @NonNull View noCoverView, @NonNull View playButton, @NonNull AppCompatTextView priceSymbolView, @NonNull AppCompatTextView priceUnitView, @NonNull AppCompatTextView priceView, @NonNull RecyclerView tagListView, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.businessAreaNameView = businessAreaNameView;
    this.coverView = coverView;
    this.gardenInfoView = gardenInfoView;
    this.noCoverView = noCoverView;
    this.playButton = playButton;
    this.priceSymbolView = priceSymbolView;
    this.priceUnitView = priceUnitView;
    this.priceView = priceView;
    this.tagListView = tagListView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGardenHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGardenHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item's own root. Inflating with attach true would
    // return the parent instead, and bind()'s lookups and root cast would then work on the wrong
    // view.
    View root = inflater.inflate(R.layout.item_garden_house, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGardenHouseBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the code after the block still knows which lookup
    // failed.
    int id;
    // Each lookup sets id first, so a break leaves the failing id behind. Example: if coverView is
    // absent, id holds R.id.coverView and the later lookups never run.
    missingId: {
      id = R.id.businessAreaNameView;
      // The cast runs before the null check. A view with this id but another type throws
      // ClassCastException rather than the missing-view error.
      AppCompatTextView businessAreaNameView = (AppCompatTextView) rootView.findViewById(id);
      if (businessAreaNameView == null) {
        break missingId;
      }

      id = R.id.coverView;
      AppCompatImageView coverView = (AppCompatImageView) rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.gardenInfoView;
      AppCompatTextView gardenInfoView = (AppCompatTextView) rootView.findViewById(id);
      if (gardenInfoView == null) {
        break missingId;
      }

      id = R.id.noCoverView;
      View noCoverView = rootView.findViewById(id);
      if (noCoverView == null) {
        break missingId;
      }

      id = R.id.playButton;
      View playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.priceSymbolView;
      AppCompatTextView priceSymbolView = (AppCompatTextView) rootView.findViewById(id);
      if (priceSymbolView == null) {
        break missingId;
      }

      id = R.id.priceUnitView;
      AppCompatTextView priceUnitView = (AppCompatTextView) rootView.findViewById(id);
      if (priceUnitView == null) {
        break missingId;
      }

      id = R.id.priceView;
      AppCompatTextView priceView = (AppCompatTextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.tagListView;
      // Only the view is kept; the tag list's adapter and layout manager are not set here.
      RecyclerView tagListView = (RecyclerView) rootView.findViewById(id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new ItemGardenHouseBinding((ConstraintLayout) rootView, businessAreaNameView, coverView, gardenInfoView, noCoverView, playButton, priceSymbolView, priceUnitView, priceView, tagListView, titleView);
    }
    // getResourceName turns the numeric id into package:type/name form for the message, for
    // example com.valdaria.map:id/titleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
