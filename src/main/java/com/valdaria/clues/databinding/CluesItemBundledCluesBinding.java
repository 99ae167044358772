/*
 * Typed holder for the views of the clues_item_bundled_clues layout. inflate creates the layout
 * and hands its root to bind. bind looks up the nine required child views by ID and fails fast,
 * naming the first one that is absent. All fields are final and set once in the private
 * constructor, so an instance can only come from bind, directly or through inflate.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;
import net.cachapa.expandablelayout.ExpandableLayout;

public final class CluesItemBundledCluesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final LinearLayout btnExpandToggle;

  @NonNull
  public final AppCompatTextView bundledCluesNameView;

  @NonNull
  public final RecyclerView cluesRecyclerView;

  @NonNull
  public final AppCompatTextView expandToggleTextView;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final AppCompatTextView pendingHintView;

  @NonNull
  public final AppCompatTextView progressView;

  @NonNull
  public final AppCompatTextView regionTagView;

  /**
   * Private so that every instance passes through bind's checks; by then all ten arguments are
   * non-null.
   */
  private CluesItemBundledCluesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowIcon, @NonNull LinearLayout btnExpandToggle,
      @NonNull AppCompatTextView bundledCluesNameView, @NonNull RecyclerView cluesRecyclerView,
      @NonNull AppCompatTextView expandToggleTextView, @NonNull ExpandableLayout expandableLayout,
      @NonNull AppCompatTextView pendingHintView, @NonNull AppCompatTextView progressView,
      @NonNull AppCompatTextView regionTagView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.btnExpandToggle = btnExpandToggle;
    this.bundledCluesNameView = bundledCluesNameView;
    this.cluesRecyclerView = cluesRecyclerView;
    this.expandToggleTextView = expandToggleTextView;
    this.expandableLayout = expandableLayout;
    this.pendingHintView = pendingHintView;
    this.progressView = progressView;
    this.regionTagView = regionTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root comes back detached and its XML
   * layout params are not resolved against any parent.
   */
  @NonNull
  public static CluesItemBundledCluesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesItemBundledCluesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root, which bind
    // needs. Attaching is done by hand below. Passing parent still lets the root's XML layout
    // params be built for that parent.
    View root = inflater.inflate(R.layout.clues_item_bundled_clues, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views from arrowIcon to regionTagView and stops at the first absent one.
   * findViewById searches nested descendants too, so a view's depth in the layout does not matter.
   */
  @NonNull
  public static CluesItemBundledCluesBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Breaking out skips the return and falls through to the throw, with id still set to the
    // missing view. For example, a layout without cluesRecyclerView fails on the fourth look-up,
    // and the five views after it are never tried.
    missingId: {
      id = R.id.arrowIcon;
      AppCompatImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.btnExpandToggle;
      LinearLayout btnExpandToggle = rootView.findViewById(id);
      if (btnExpandToggle == null) {
        break missingId;
      }

      id = R.id.bundledCluesNameView;
      AppCompatTextView bundledCluesNameView = rootView.findViewById(id);
      if (bundledCluesNameView == null) {
        break missingId;
      }

      id = R.id.cluesRecyclerView;
      RecyclerView cluesRecyclerView = rootView.findViewById(id);
      if (cluesRecyclerView == null) {
        break missingId;
      }

      id = R.id.expandToggleTextView;
      AppCompatTextView expandToggleTextView = rootView.findViewById(id);
      if (expandToggleTextView == null) {
        break missingId;
      }

      id = R.id.expandableLayout;
      ExpandableLayout expandableLayout = rootView.findViewById(id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.pendingHintView;
      AppCompatTextView pendingHintView = rootView.findViewById(id);
      if (pendingHintView == null) {
        break missingId;
      }

      id = R.id.progressView;
      AppCompatTextView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.regionTagView;
      AppCompatTextView regionTagView = rootView.findViewById(id);
      if (regionTagView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root whose class is not LinearLayout fails here
      // with ClassCastException even when every child is present.
      return new CluesItemBundledCluesBinding((LinearLayout) rootView, arrowIcon, btnExpandToggle,
          bundledCluesNameView, cluesRecyclerView, expandToggleTextView, expandableLayout,
          pendingHintView, progressView, regionTagView);
    }
    // getResourceName yields the full package:type/entry name, so the message points straight at
    // the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
