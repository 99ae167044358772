/*
 * Wraps an inflated chat-screen layout and holds direct references to its widgets so callers skip
 * repeated findViewById calls. Callers either inflate the layout through one of the inflate
 * overloads or hand an existing root to bind; both paths end in bind, which looks up every
 * required id in a fixed order and stops at the first one that is absent. Three of the fields are
 * nested bindings for included layouts rather than plain views, and each is built from its include
 * root during the same pass. The resulting object only stores what bind found and never changes
 * afterwards.
 */
package com.valdaria.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdaria.im.R;
import com.valdaria.im.widget.RecordButton;
import com.valdaria.im.widget.StateButton;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewChatBinding implements ViewBinding {
  /**
   * The root handed to bind and returned by getRoot; bind casts the root to CoordinatorLayout, so
   * a root of another class fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout blockedHintView;

  @NonNull
  public final AppCompatTextView blockedTextView;

  /**
   * A nested binding, not a View: bind finds the view with id bottomSheet and passes it to
   * DialogHouseCardPreviewBinding.bind, so the widgets inside it are reached through this object.
   */
  @NonNull
  public final DialogHouseCardPreviewBinding bottomSheet;

  @NonNull
  public final FrameLayout btnAddTrigger;

  @NonNull
  public final RecordButton btnAudio;

  @NonNull
  public final FrameLayout btnAudioTrigger;

  @NonNull
  public final FrameLayout btnCloseTransferHint;

  @NonNull
  public final AppCompatTextView btnPhoneRequest;

  @NonNull
  public final LinearLayout btnPreset;

  @NonNull
  public final StateButton btnSend;

  @NonNull
  public final LinearLayout commonWordsBar;

  @NonNull
  public final AppCompatEditText edtInput;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final RecyclerView listView;

  /**
   * Built the same way as bottomSheet, from the view with id llAdd, through
   * IncludeAddLayoutBinding.bind.
   */
  @NonNull
  public final IncludeAddLayoutBinding llAdd;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Built from the view with id llPreset through IncludeCommonWordsLayoutBinding.bind; the
   * included layout's own widgets live on that object.
   */
  @NonNull
  public final IncludeCommonWordsLayoutBinding llPreset;

  @NonNull
  public final LinearLayout pushedHintView;

  @NonNull
  public final MaterialHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout transferHintView;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor just stores them.
   */
  private ViewChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout blockedHintView, @NonNull AppCompatTextView blockedTextView,
      @NonNull DialogHouseCardPreviewBinding bottomSheet, @NonNull FrameLayout btnAddTrigger,
      @NonNull RecordButton btnAudio, @NonNull FrameLayout btnAudioTrigger,
      @NonNull FrameLayout btnCloseTransferHint, @NonNull AppCompatTextView btnPhoneRequest,
      @NonNull LinearLayout btnPreset, @NonNull StateButton btnSend,
      @NonNull LinearLayout commonWordsBar, @NonNull AppCompatEditText edtInput,
      @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivAudio,
      @NonNull RecyclerView listView, @NonNull IncludeAddLayoutBinding llAdd,
      @NonNull LinearLayout llContent, @NonNull IncludeCommonWordsLayoutBinding llPreset,
      @NonNull LinearLayout pushedHintView, @NonNull MaterialHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout transferHintView) {
    this.rootView = rootView;
    this.blockedHintView = blockedHintView;
    this.blockedTextView = blockedTextView;
    this.bottomSheet = bottomSheet;
    this.btnAddTrigger = btnAddTrigger;
    this.btnAudio = btnAudio;
    this.btnAudioTrigger = btnAudioTrigger;
    this.btnCloseTransferHint = btnCloseTransferHint;
    this.btnPhoneRequest = btnPhoneRequest;
    this.btnPreset = btnPreset;
    this.btnSend = btnSend;
    this.commonWordsBar = commonWordsBar;
    this.edtInput = edtInput;
    this.ivAdd = ivAdd;
    this.ivAudio = ivAudio;
    this.listView = listView;
    this.llAdd = llAdd;
    this.llContent = llContent;
    this.llPreset = llPreset;
    this.pushedHintView = pushedHintView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.transferHintView = transferHintView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // carries none until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it, while
    // attaching is always left to the addView below; passing attachToParent true with a null
    // parent therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a freshly inflated layout gets the same missing-view
    // checks as a root supplied by the caller.
    return bind(root);
  }

  @NonNull
  public static ViewChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for failure: the first lookup that returns null breaks out
    // with id still holding that view's id, which skips all later lookups and the constructor.
    // Only the first absent view is reported; if both btnSend and listView were absent, the
    // message would name btnSend, because it is looked up earlier.
    missingId: {
      id = R.id.blockedHintView;
      LinearLayout blockedHintView = rootView.findViewById(id);
      if (blockedHintView == null) {
        break missingId;
      }

      id = R.id.blockedTextView;
      AppCompatTextView blockedTextView = rootView.findViewById(id);
      if (blockedTextView == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // Looked up as a plain View because only the nested binding built from it is kept.
      View bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested binding is created at once, before the remaining ids are checked, and receives
      // the include's root view rather than the outer root.
      DialogHouseCardPreviewBinding bindBottomSheet = DialogHouseCardPreviewBinding.bind(bottomSheet);

      id = R.id.btnAddTrigger;
      FrameLayout btnAddTrigger = rootView.findViewById(id);
      if (btnAddTrigger == null) {
        break missingId;
      }

      id = R.id.btnAudio;
      RecordButton btnAudio = rootView.findViewById(id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnAudioTrigger;
      FrameLayout btnAudioTrigger = rootView.findViewById(id);
      if (btnAudioTrigger == null) {
        break missingId;
      }

      id = R.id.btnCloseTransferHint;
      FrameLayout btnCloseTransferHint = rootView.findViewById(id);
      if (btnCloseTransferHint == null) {
        break missingId;
      }

      id = R.id.btnPhoneRequest;
      AppCompatTextView btnPhoneRequest = rootView.findViewById(id);
      if (btnPhoneRequest == null) {
        break missingId;
      }

      id = R.id.btnPreset;
      LinearLayout btnPreset = rootView.findViewById(id);
      if (btnPreset == null) {
        break missingId;
      }

      id = R.id.btnSend;
      StateButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.commonWordsBar;
      LinearLayout commonWordsBar = rootView.findViewById(id);
      if (commonWordsBar == null) {
        break missingId;
      }

      id = R.id.edtInput;
      AppCompatEditText edtInput = rootView.findViewById(id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      AppCompatImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      AppCompatImageView ivAudio = rootView.findViewById(id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llAdd;
      View llAdd = rootView.findViewById(id);
      if (llAdd == null) {
        break missingId;
      }
      IncludeAddLayoutBinding bindLlAdd = IncludeAddLayoutBinding.bind(llAdd);

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llPreset;
      View llPreset = rootView.findViewById(id);
      if (llPreset == null) {
        break missingId;
      }
      IncludeCommonWordsLayoutBinding bindLlPreset = IncludeCommonWordsLayoutBinding.bind(llPreset);

      id = R.id.pushedHintView;
      LinearLayout pushedHintView = rootView.findViewById(id);
      if (pushedHintView == null) {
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

      id = R.id.transferHintView;
      LinearLayout transferHintView = rootView.findViewById(id);
      if (transferHintView == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned a view; rootView is cast here, and this
      // cast is where a root of the wrong class fails.
      return new ViewChatBinding((CoordinatorLayout) rootView, blockedHintView, blockedTextView,
          bindBottomSheet, btnAddTrigger, btnAudio, btnAudioTrigger, btnCloseTransferHint,
          btnPhoneRequest, btnPreset, btnSend, commonWordsBar, edtInput, ivAdd, ivAudio, listView,
          bindLlAdd, llContent, bindLlPreset, pushedHintView, refreshHeader, refreshLayout,
          transferHintView);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so a missing btnSend
    // yields a name ending in id/btnSend; if the id is not in the resources, getResourceName
    // itself throws Resources.NotFoundException before the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
