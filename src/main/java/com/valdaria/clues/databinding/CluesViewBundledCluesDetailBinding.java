/*
 * Wraps the inflated clues_view_bundled_clues_detail layout and keeps non-null references to ten
 * of its views under a ConstraintLayout root: two LinearLayout groups and eight text views.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or call bind on a view tree they already hold. bind looks up every child by id in a fixed
 * order and builds the object only when all ten are found. Otherwise it throws, naming the first
 * id it could not find. All fields are final, so each binding stays tied to the one tree it was
 * built from.
 */
package com.valdaria.clues.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.clues.R;

public final class CluesViewBundledCluesDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bundleExpirationDateView;

  @NonNull
  public final AppCompatTextView bundleInDeliveryView;

  @NonNull
  public final LinearLayout bundleInfoView;

  @NonNull
  public final AppCompatTextView bundleNameView;

  @NonNull
  public final AppCompatTextView bundleQuantityView;

  @NonNull
  public final AppCompatTextView bundleRegionView;

  @NonNull
  public final AppCompatTextView orderHintView;

  @NonNull
  public final LinearLayout orderInfoView;

  @NonNull
  public final AppCompatTextView orderNumberView;

  @NonNull
  public final AppCompatTextView orderPurchaseDateView;

  /**
   * Private so that instances come only from bind, where every argument has been checked as
   * non-null and found under the same rootView.
   */
  private CluesViewBundledCluesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bundleExpirationDateView,
      @NonNull AppCompatTextView bundleInDeliveryView, @NonNull LinearLayout bundleInfoView,
      @NonNull AppCompatTextView bundleNameView, @NonNull AppCompatTextView bundleQuantityView,
      @NonNull AppCompatTextView bundleRegionView, @NonNull AppCompatTextView orderHintView,
      @NonNull LinearLayout orderInfoView, @NonNull AppCompatTextView orderNumberView,
      @NonNull AppCompatTextView orderPurchaseDateView) {
    this.rootView = rootView;
    this.bundleExpirationDateView = bundleExpirationDateView;
    this.bundleInDeliveryView = bundleInDeliveryView;
    this.bundleInfoView = bundleInfoView;
    this.bundleNameView = bundleNameView;
    this.bundleQuantityView = bundleQuantityView;
    this.bundleRegionView = bundleRegionView;
    this.orderHintView = orderHintView;
    this.orderInfoView = orderInfoView;
    this.orderNumberView = orderNumberView;
    this.orderPurchaseDateView = orderPurchaseDateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and gets no layout params from a
   * container; the caller must add it somewhere itself.
   */
  @NonNull
  public static CluesViewBundledCluesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CluesViewBundledCluesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it,
    // while attachToRoot stays false; attaching is done by hand below, so bind always receives the
    // layout's own root view.
    View root = inflater.inflate(R.layout.clues_view_bundled_clues_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CluesViewBundledCluesDetailBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id, which skips the constructor call; the code after the block runs only in that
    // case.
    missingId: {
      id = R.id.bundleExpirationDateView;
      // findViewById searches rootView and its descendants and returns null when nothing has the
      // id; a view with this id but another type fails the assignment with a ClassCastException
      // before the null check is reached.
      AppCompatTextView bundleExpirationDateView = rootView.findViewById(id);
      if (bundleExpirationDateView == null) {
        break missingId;
      }

      id = R.id.bundleInDeliveryView;
      AppCompatTextView bundleInDeliveryView = rootView.findViewById(id);
      if (bundleInDeliveryView == null) {
        break missingId;
      }

      id = R.id.bundleInfoView;
      LinearLayout bundleInfoView = rootView.findViewById(id);
      if (bundleInfoView == null) {
        break missingId;
      }

      id = R.id.bundleNameView;
      AppCompatTextView bundleNameView = rootView.findViewById(id);
      if (bundleNameView == null) {
        break missingId;
      }

      id = R.id.bundleQuantityView;
      AppCompatTextView bundleQuantityView = rootView.findViewById(id);
      if (bundleQuantityView == null) {
        break missingId;
      }

      id = R.id.bundleRegionView;
      AppCompatTextView bundleRegionView = rootView.findViewById(id);
      if (bundleRegionView == null) {
        break missingId;
      }

      id = R.id.orderHintView;
      AppCompatTextView orderHintView = rootView.findViewById(id);
      if (orderHintView == null) {
        break missingId;
      }

      id = R.id.orderInfoView;
      LinearLayout orderInfoView = rootView.findViewById(id);
      if (orderInfoView == null) {
        break missingId;
      }

      id = R.id.orderNumberView;
      AppCompatTextView orderNumberView = rootView.findViewById(id);
      if (orderNumberView == null) {
        break missingId;
      }

      id = R.id.orderPurchaseDateView;
      AppCompatTextView orderPurchaseDateView = rootView.findViewById(id);
      if (orderPurchaseDateView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a tree with another root type
      // throws ClassCastException here, even after every lookup has passed.
      return new CluesViewBundledCluesDetailBinding((ConstraintLayout) rootView,
          bundleExpirationDateView, bundleInDeliveryView, bundleInfoView, bundleNameView,
          bundleQuantityView, bundleRegionView, orderHintView, orderInfoView, orderNumberView,
          orderPurchaseDateView);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message says which child was absent; when several are missing, only the first in lookup
    // order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
