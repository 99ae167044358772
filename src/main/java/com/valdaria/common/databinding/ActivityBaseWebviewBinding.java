/*
 * Binds the activity_base_webview layout: a ConstraintLayout root with four views reached by id.
 * These are a ConstraintLayout titleBar, an image view, a text view and a WebView. The inflate
 * overloads create the tree and pass it to bind. bind resolves the four views in order and stores
 * them in final fields. If a view is missing, construction stops with a NullPointerException that
 * names its resource id.
 */
package com.valdaria.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdaria.common.R;

public final class ActivityBaseWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatImageView titleBarBack;

  @NonNull
  public final AppCompatTextView titleBarTitle;

  @NonNull
  public final WebView webView;

  private ActivityBaseWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatImageView titleBarBack,
      @NonNull AppCompatTextView titleBarTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.titleBarBack = titleBarBack;
    this.titleBarTitle = titleBarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, if wanted, happens through the
    // explicit addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWebviewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Every lookup starts from rootView and searches the whole subtree, so all four views are
    // found however deeply they are nested; the first null leaves the block with id pointing at
    // that view.
    missingId: {
      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleBarBack;
      AppCompatImageView titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = R.id.titleBarTitle;
      AppCompatTextView titleBarTitle = rootView.findViewById(id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires that type at the layout's root; otherwise
      // ClassCastException is thrown here.
      return new ActivityBaseWebviewBinding((ConstraintLayout) rootView, titleBar, titleBarBack,
          titleBarTitle, webView);
    }
    // Reached only after a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
