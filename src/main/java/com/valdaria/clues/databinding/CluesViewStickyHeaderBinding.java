/*
 * Holds the three text views of the clues_view_sticky_header layout under a FrameLayout root. A
 * binding is obtained in one of three ways: inflate alone, inflate into a parent, or bind an
 * existing tree. Both inflate overloads end in bind. bind resolves the views by id in the order
 * name, progress, region tag and throws on the first one that is absent, so a binding exists only
 * when all three were found.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;

public final class CluesViewStickyHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView bundledCluesNameView;

  @NonNull
  public final AppCompatTextView progressView;

  @NonNull
  public final AppCompatTextView regionTagView;

  /**
   * Only bind calls this, after confirming each view is non-null.
   */
  private CluesViewStickyHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView bundledCluesNameView, @NonNull AppCompatTextView progressView,
      @NonNull AppCompatTextView regionTagView) {
    this.rootView = rootView;
    this.bundledCluesNameView = bundledCluesNameView;
    this.progressView = progressView;
    this.regionTagView = regionTagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CluesViewStickyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesViewStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // without adding it; the addView below does the adding and needs a non-null parent.
    View root = inflater.inflate(R.layout.clues_view_sticky_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CluesViewStickyHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Leaving this labelled block early is the only way to reach the throw; a complete set of
    // lookups returns from inside it.
    missingId: {
      id = R.id.bundledCluesNameView;
      AppCompatTextView bundledCluesNameView = rootView.findViewById(id);
      if (bundledCluesNameView == null) {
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

      // The cast fails with ClassCastException if the bound tree's root is not a FrameLayout.
      return new CluesViewStickyHeaderBinding((FrameLayout) rootView, bundledCluesNameView,
          progressView, regionTagView);
    }
    // The id's full resource name goes into the message, so a layout missing, say, regionTagView
    // is reported by that entry name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
