/*
 * Gives typed access to the views of the view_garden_list layout so callers skip repeated lookups.
 * Both inflate overloads create the layout and pass its root to bind. bind finds each required
 * child by ID, casts it to its widget type and stores it in a public final field. A binding exists
 * only once every lookup has succeeded; otherwise the first ID that cannot be found is reported
 * through a NullPointerException.
 */
package com.valdaria.map.databinding;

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

import com.valdaria.map.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewGardenListBinding implements ViewBinding {
  /**
   * Layout root, exposed only through getRoot; bind casts it to LinearLayout, so the layout's
   * outermost element must be one or that cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnArrowUp;

  @NonNull
  public final LinearLayout btnNav;

  @NonNull
  public final AppCompatImageView btnTitleNav;

  @NonNull
  public final LinearLayout gardenNameRoot;

  @NonNull
  public final AppCompatTextView gardenNameView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView priceSymbolView;

  @NonNull
  public final AppCompatTextView priceView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView roomCountView;

  @NonNull
  public final ConstraintLayout titleCollapsedView;

  @NonNull
  public final LinearLayout titleExpandedView;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Private so that instances come only from bind, which means every field holds a view that was
   * found and cast successfully.
   */
  private ViewGardenListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnArrowUp, @NonNull LinearLayout btnNav,
      @NonNull AppCompatImageView btnTitleNav, @NonNull LinearLayout gardenNameRoot,
      @NonNull AppCompatTextView gardenNameView, @NonNull RecyclerView listView,
      @NonNull AppCompatTextView priceSymbolView, @NonNull AppCompatTextView priceView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView roomCountView,
      @NonNull ConstraintLayout titleCollapsedView, @NonNull LinearLayout titleExpandedView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.btnArrowUp = btnArrowUp;
    this.btnNav = btnNav;
    this.btnTitleNav = btnTitleNav;
    this.gardenNameRoot = gardenNameRoot;
    this.gardenNameView = gardenNameView;
    this.listView = listView;
    this.priceSymbolView = priceSymbolView;
    this.priceView = priceView;
    this.refreshLayout = refreshLayout;
    this.roomCountView = roomCountView;
    this.titleCollapsedView = titleCollapsedView;
    this.titleExpandedView = titleExpandedView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGardenListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGardenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // instead of the new layout and bind would search and cast the wrong view; passing parent
    // still gives the root layout params matching that container.
    View root = inflater.inflate(R.layout.view_garden_list, parent, false);
    // Attaching is done by hand here, which requires a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGardenListBinding bind(@NonNull View rootView) {
    // Set before each findViewById, so after a break it still names the lookup that returned null.
    int id;
    // Lookups run in field order and the labeled block is left at the first null, so if both
    // listView and titleView were absent only listView would be reported.
    missingId: {
      id = R.id.btnArrowUp;
      // findViewById searches rootView and all its descendants; a view found under this ID but of
      // another class fails the cast with ClassCastException instead of being reported as missing.
      AppCompatImageView btnArrowUp = (AppCompatImageView) rootView.findViewById(id);
      if (btnArrowUp == null) {
        break missingId;
      }

      id = R.id.btnNav;
      LinearLayout btnNav = (LinearLayout) rootView.findViewById(id);
      if (btnNav == null) {
        break missingId;
      }

      id = R.id.btnTitleNav;
      AppCompatImageView btnTitleNav = (AppCompatImageView) rootView.findViewById(id);
      if (btnTitleNav == null) {
        break missingId;
      }

      id = R.id.gardenNameRoot;
      LinearLayout gardenNameRoot = (LinearLayout) rootView.findViewById(id);
      if (gardenNameRoot == null) {
        break missingId;
      }

      id = R.id.gardenNameView;
      AppCompatTextView gardenNameView = (AppCompatTextView) rootView.findViewById(id);
      if (gardenNameView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = (RecyclerView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.priceSymbolView;
      AppCompatTextView priceSymbolView = (AppCompatTextView) rootView.findViewById(id);
      if (priceSymbolView == null) {
        break missingId;
      }

      id = R.id.priceView;
      AppCompatTextView priceView = (AppCompatTextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.roomCountView;
      AppCompatTextView roomCountView = (AppCompatTextView) rootView.findViewById(id);
      if (roomCountView == null) {
        break missingId;
      }

      id = R.id.titleCollapsedView;
      ConstraintLayout titleCollapsedView = (ConstraintLayout) rootView.findViewById(id);
      if (titleCollapsedView == null) {
        break missingId;
      }

      id = R.id.titleExpandedView;
      LinearLayout titleExpandedView = (LinearLayout) rootView.findViewById(id);
      if (titleExpandedView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded.
      return new ViewGardenListBinding((LinearLayout) rootView, btnArrowUp, btnNav, btnTitleNav,
          gardenNameRoot, gardenNameView, listView, priceSymbolView, priceView, refreshLayout,
          roomCountView, titleCollapsedView, titleExpandedView, titleView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry form, so a failed
    // listView lookup yields a message ending in id/listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
