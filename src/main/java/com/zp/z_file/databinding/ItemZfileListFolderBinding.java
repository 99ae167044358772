/*
 * Binds the folder list item layout to typed fields. inflate builds the view tree from
 * R.layout.item_zfile_list_folder and passes its root to bind. bind looks up two TextViews, a
 * plain View and an ImageView by ID and stores them with the FrameLayout root. Callers then read
 * the public fields instead of calling findViewById themselves.
 */
package com.zp.z_file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zp.z_file.R;

public final class ItemZfileListFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field and the other public view fields are never null. The constructor is reached only
   * after every lookup in bind has succeeded.
   */
  @NonNull
  public final TextView itemZfileListFolderCountTxt;

  @NonNull
  public final View itemZfileListFolderLine;

  @NonNull
  public final TextView itemZfileListFolderNameTxt;

  @NonNull
  public final ImageView itemZfileListFolderPic;

  /**
   * Private, so bind is the only path that creates an instance, and it passes only views it has
   * already found.
   */
  private ItemZfileListFolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemZfileListFolderCountTxt, @NonNull View itemZfileListFolderLine,
      @NonNull TextView itemZfileListFolderNameTxt, @NonNull ImageView itemZfileListFolderPic) {
    this.rootView = rootView;
    this.itemZfileListFolderCountTxt = itemZfileListFolderCountTxt;
    this.itemZfileListFolderLine = itemZfileListFolderLine;
    this.itemZfileListFolderNameTxt = itemZfileListFolderNameTxt;
    this.itemZfileListFolderPic = itemZfileListFolderPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZfileListFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZfileListFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given here only so the inflater can create matching layout params. Attaching
    // is done separately below, so calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_zfile_list_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZfileListFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before testing the result, so a break leaves id at the first
    // view not found. For example, if the count text is found but the line view is not, the
    // exception below names item_zfile_list_folder_line.
    missingId: {
      id = R.id.item_zfile_list_folderCountTxt;
      TextView itemZfileListFolderCountTxt = rootView.findViewById(id);
      if (itemZfileListFolderCountTxt == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_folder_line;
      View itemZfileListFolderLine = rootView.findViewById(id);
      if (itemZfileListFolderLine == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_folderNameTxt;
      TextView itemZfileListFolderNameTxt = rootView.findViewById(id);
      if (itemZfileListFolderNameTxt == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_folderPic;
      ImageView itemZfileListFolderPic = rootView.findViewById(id);
      if (itemZfileListFolderPic == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ItemZfileListFolderBinding((FrameLayout) rootView, itemZfileListFolderCountTxt,
          itemZfileListFolderLine, itemZfileListFolderNameTxt, itemZfileListFolderPic);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
