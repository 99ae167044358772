/*
 * Gives typed access to the views of the view_map_match_house layout: a MapView, a PaintView,
 * several menu buttons with icon and text pairs, a progress bar and an embedded garden list.
 * inflate creates the layout and hands its root to bind, which finds each child by ID, casts it
 * and stores it in a public final field. The bottomSheet child is not stored as a plain view but
 * wrapped in its own ViewGardenListBinding, so that class checks its subtree. A binding is built
 * only when every lookup succeeds; the first missing ID surfaces as a NullPointerException.
 */
package com.valdaria.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.valdaria.map.PaintView;
import com.valdaria.map.R;

public final class ViewMapMatchHouseBinding implements ViewBinding {
  /**
   * bind casts the layout root to CoordinatorLayout, so the layout's outermost element must be
   * one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding instead of a view: callers reach the sheet's children as bottomSheet.listView
   * and similar, and bottomSheet.getRoot() returns the sheet view itself.
   */
  @NonNull
  public final ViewGardenListBinding bottomSheet;

  @NonNull
  public final LinearLayout btnDraw;

  @NonNull
  public final LinearLayout btnExitPaint;

  @NonNull
  public final LinearLayout btnFavorite;

  @NonNull
  public final LinearLayout btnLocation;

  @NonNull
  public final LinearLayout btnResetPaint;

  @NonNull
  public final LinearLayout btnUser;

  @NonNull
  public final AppCompatImageView favoriteIcon;

  @NonNull
  public final AppCompatTextView favoriteText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout menuView;

  @NonNull
  public final PaintView paintView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView userIcon;

  @NonNull
  public final AppCompatTextView userText;

  /**
   * Private, so every instance passes through bind and all sixteen fields are non-null.
   */
  private ViewMapMatchHouseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewGardenListBinding bottomSheet, @NonNull LinearLayout btnDraw,
      @NonNull LinearLayout btnExitPaint, @NonNull LinearLayout btnFavorite,
      @NonNull LinearLayout btnLocation, @NonNull LinearLayout btnResetPaint,
      @NonNull LinearLayout btnUser, @NonNull AppCompatImageView favoriteIcon,
      @NonNull AppCompatTextView favoriteText, @NonNull MapView mapView,
      @NonNull LinearLayout menuView, @NonNull PaintView paintView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView userIcon, @NonNull AppCompatTextView userText) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnDraw = btnDraw;
    this.btnExitPaint = btnExitPaint;
    this.btnFavorite = btnFavorite;
    this.btnLocation = btnLocation;
    this.btnResetPaint = btnResetPaint;
    this.btnUser = btnUser;
    this.favoriteIcon = favoriteIcon;
    this.favoriteText = favoriteText;
    this.mapView = mapView;
    this.menuView = menuView;
    this.paintView = paintView;
    this.progressBar = progressBar;
    this.userIcon = userIcon;
    this.userText = userText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapMatchHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout_ attributes get no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapMatchHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return the parent, and bind
    // would cast that to CoordinatorLayout instead of the inflated layout.
    View root = inflater.inflate(R.layout.view_map_match_house, parent, false);
    // Manual attach; a null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapMatchHouseBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a break leaves it holding the ID that was not found.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      // Fetched as a plain View because the nested bind decides its type, casting it to
      // LinearLayout.
      View bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Checks the whole sheet subtree at once: if any of its thirteen views is absent, the nested
      // bind throws with that inner ID and none of the lookups below run.
      ViewGardenListBinding binding_bottomSheet = ViewGardenListBinding.bind(bottomSheet);

      id = R.id.btnDraw;
      LinearLayout btnDraw = (LinearLayout) rootView.findViewById(id);
      if (btnDraw == null) {
        break missingId;
      }

      id = R.id.btnExitPaint;
      LinearLayout btnExitPaint = (LinearLayout) rootView.findViewById(id);
      if (btnExitPaint == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      LinearLayout btnFavorite = (LinearLayout) rootView.findViewById(id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      LinearLayout btnLocation = (LinearLayout) rootView.findViewById(id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnResetPaint;
      LinearLayout btnResetPaint = (LinearLayout) rootView.findViewById(id);
      if (btnResetPaint == null) {
        break missingId;
      }

      id = R.id.btnUser;
      LinearLayout btnUser = (LinearLayout) rootView.findViewById(id);
      if (btnUser == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      AppCompatImageView favoriteIcon = (AppCompatImageView) rootView.findViewById(id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favoriteText;
      AppCompatTextView favoriteText = (AppCompatTextView) rootView.findViewById(id);
      if (favoriteText == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = (MapView) rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menuView;
      LinearLayout menuView = (LinearLayout) rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.paintView;
      PaintView paintView = (PaintView) rootView.findViewById(id);
      if (paintView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.userIcon;
      AppCompatImageView userIcon = (AppCompatImageView) rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.userText;
      AppCompatTextView userText = (AppCompatTextView) rootView.findViewById(id);
      if (userText == null) {
        break missingId;
      }

      // Reached only after the sheet binding and all fourteen remaining lookups succeeded.
      return new ViewMapMatchHouseBinding((CoordinatorLayout) rootView, binding_bottomSheet, btnDraw,
          btnExitPaint, btnFavorite, btnLocation, btnResetPaint, btnUser, favoriteIcon, favoriteText,
          mapView, menuView, paintView, progressBar, userIcon, userText);
    }
    // id still holds the failing outer lookup here; failures inside the sheet never arrive at this
    // point, since the nested bind throws its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
