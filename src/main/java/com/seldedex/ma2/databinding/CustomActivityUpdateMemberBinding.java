/*
 * Binds the custom_activity_update_member layout, rooted at a ConstraintLayout, to a holder whose
 * public fields reach its ten required child views. inflate builds the view tree and hands it to
 * bind. bind looks each view up by id, stops at the first one that is absent, and otherwise builds
 * the holder in a single constructor call, so a holder never exists with a view unset.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Instances come only from bind because the constructor is private. The final fields keep each
 * holder tied to the one view tree it was bound to.
 */
public final class CustomActivityUpdateMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardCode;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final EditText edtMyPageName;

  @NonNull
  public final EditText edtMyPageNameYomi;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText rePassword;

  @NonNull
  public final Button register;

  @NonNull
  public final EditText tel;

  @NonNull
  public final MaterialToolbar toolBar;

  private CustomActivityUpdateMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardCode, @NonNull ConstraintLayout customProgress,
      @NonNull EditText edtMyPageName, @NonNull EditText edtMyPageNameYomi,
      @NonNull NestedScrollView nestedScroll, @NonNull EditText password,
      @NonNull EditText rePassword, @NonNull Button register, @NonNull EditText tel,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.cardCode = cardCode;
    this.customProgress = customProgress;
    this.edtMyPageName = edtMyPageName;
    this.edtMyPageNameYomi = edtMyPageNameYomi;
    this.nestedScroll = nestedScroll;
    this.password = password;
    this.rePassword = rePassword;
    this.register = register;
    this.tel = tel;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityUpdateMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityUpdateMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to build the root's layout params.
    // The explicit addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_activity_update_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityUpdateMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in the order written, so the error names the first missing one. If both
      // password and tel are absent, password is reported because it is checked sixth and tel
      // ninth.
      id = R.id.card_code;
      // findChildViewById searches beneath the root, not the root itself, and returns null rather
      // than throwing when nothing matches. A view with this id but another class fails with
      // ClassCastException at the assignment instead of taking the missing-view path.
      TextView cardCode = ViewBindings.findChildViewById(rootView, id);
      if (cardCode == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.edtMyPageName;
      EditText edtMyPageName = ViewBindings.findChildViewById(rootView, id);
      if (edtMyPageName == null) {
        break missingId;
      }

      id = R.id.edtMyPageNameYomi;
      EditText edtMyPageNameYomi = ViewBindings.findChildViewById(rootView, id);
      if (edtMyPageNameYomi == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.re_password;
      EditText rePassword = ViewBindings.findChildViewById(rootView, id);
      if (rePassword == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tel;
      EditText tel = ViewBindings.findChildViewById(rootView, id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose top element is not a ConstraintLayout throws
      // ClassCastException, and it does so only after every lookup has succeeded.
      return new CustomActivityUpdateMemberBinding((ConstraintLayout) rootView, cardCode,
          customProgress, edtMyPageName, edtMyPageNameYomi, nestedScroll, password, rePassword,
          register, tel, toolBar);
    }
    // This line is reached only through a break. getResourceName turns the saved numeric id into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
