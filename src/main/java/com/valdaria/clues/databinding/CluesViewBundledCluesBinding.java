/*
 * Binding for the clues_view_bundled_clues layout: filter buttons, distribute counters, a progress
 * bar and a list inside a SmartRefreshLayout with a MaterialHeader. inflate creates the layout and
 * passes its root to bind. bind resolves all eleven IDs, and any single absent view aborts with
 * the name of that view. Fields are final and public, so callers reach the views directly, and
 * only getRoot exposes the LinearLayout root.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CluesViewBundledCluesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnFilterDistributeStatus;

  @NonNull
  public final LinearLayout btnFilterStatus;

  @NonNull
  public final LinearLayout btnFilterTime;

  @NonNull
  public final AppCompatTextView btnFilterToday;

  @NonNull
  public final AppCompatTextView filterDistributeStatusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvDistributeCount;

  @NonNull
  public final AppCompatTextView tvDistributeTotal;

  /**
   * Private; the only caller is bind, once all eleven views are found.
   */
  private CluesViewBundledCluesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnFilterDistributeStatus, @NonNull LinearLayout btnFilterStatus,
      @NonNull LinearLayout btnFilterTime, @NonNull AppCompatTextView btnFilterToday,
      @NonNull AppCompatTextView filterDistributeStatusText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull MaterialHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView tvDistributeCount,
      @NonNull AppCompatTextView tvDistributeTotal) {
    this.rootView = rootView;
    this.btnFilterDistributeStatus = btnFilterDistributeStatus;
    this.btnFilterStatus = btnFilterStatus;
    this.btnFilterTime = btnFilterTime;
    this.btnFilterToday = btnFilterToday;
    this.filterDistributeStatusText = filterDistributeStatusText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.tvDistributeCount = tvDistributeCount;
    this.tvDistributeTotal = tvDistributeTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent, so the root's XML layout params are not generated.
   */
  @NonNull
  public static CluesViewBundledCluesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesViewBundledCluesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root; parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.clues_view_bundled_clues, parent, false);
    // Attaching is done after inflation, so parent must be non-null whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the IDs in alphabetical order, from btnFilterDistributeStatus to tvDistributeTotal.
   * The refresh header and layout are found only if the layout declares those library classes
   * under those IDs; any other class fails with ClassCastException at the assignment.
   */
  @NonNull
  public static CluesViewBundledCluesBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // The labelled block turns any null look-up into a jump to the throw below. For example, if
    // refreshLayout is absent, the ninth look-up breaks out, the two counters are never searched,
    // and the message names refreshLayout.
    missingId: {
      id = R.id.btnFilterDistributeStatus;
      LinearLayout btnFilterDistributeStatus = rootView.findViewById(id);
      if (btnFilterDistributeStatus == null) {
        break missingId;
      }

      id = R.id.btnFilterStatus;
      LinearLayout btnFilterStatus = rootView.findViewById(id);
      if (btnFilterStatus == null) {
        break missingId;
      }

      id = R.id.btnFilterTime;
      LinearLayout btnFilterTime = rootView.findViewById(id);
      if (btnFilterTime == null) {
        break missingId;
      }

      id = R.id.btnFilterToday;
      AppCompatTextView btnFilterToday = rootView.findViewById(id);
      if (btnFilterToday == null) {
        break missingId;
      }

      id = R.id.filterDistributeStatusText;
      AppCompatTextView filterDistributeStatusText = rootView.findViewById(id);
      if (filterDistributeStatusText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      MaterialHeader refreshHeader = rootView.findViewById(id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvDistributeCount;
      AppCompatTextView tvDistributeCount = rootView.findViewById(id);
      if (tvDistributeCount == null) {
        break missingId;
      }

      id = R.id.tvDistributeTotal;
      AppCompatTextView tvDistributeTotal = rootView.findViewById(id);
      if (tvDistributeTotal == null) {
        break missingId;
      }

      // Unchecked cast: the layout's root view must be a LinearLayout.
      return new CluesViewBundledCluesBinding((LinearLayout) rootView, btnFilterDistributeStatus,
          btnFilterStatus, btnFilterTime, btnFilterToday, filterDistributeStatusText, progressBar,
          recyclerView, refreshHeader, refreshLayout, tvDistributeCount, tvDistributeTotal);
    }
    // Turns the numeric ID left in id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
