/*
 * Binds the views of layout custom_activity_register_mail to typed fields. inflate builds the
 * layout and calls bind, and bind requires six views under the root plus a ConstraintLayout root
 * before it constructs the object, throwing on the first view it cannot find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Only bind creates instances, so all six public view fields are non-null on any instance.
 */
public final class CustomActivityRegisterMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final EditText mailAddress;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final EditText reMailAddress;

  @NonNull
  public final Button register;

  @NonNull
  public final MaterialToolbar toolBar;

  private CustomActivityRegisterMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customProgress, @NonNull EditText mailAddress,
      @NonNull NestedScrollView nestedScroll, @NonNull EditText reMailAddress,
      @NonNull Button register, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.customProgress = customProgress;
    this.mailAddress = mailAddress;
    this.nestedScroll = nestedScroll;
    this.reMailAddress = reMailAddress;
    this.register = register;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityRegisterMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached and no parent
    // supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityRegisterMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; with true, LayoutInflater would
    // return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.custom_activity_register_mail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityRegisterMailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The first missing id ends the block and later ids are not checked, so if mail_address and
    // register are both absent, only mail_address is named.
    missingId: {
      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.mail_address;
      EditText mailAddress = ViewBindings.findChildViewById(rootView, id);
      if (mailAddress == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.re_mail_address;
      // A view with this id that is not an EditText throws ClassCastException on this assignment.
      EditText reMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (reMailAddress == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws after all six lookups have
      // passed.
      return new CustomActivityRegisterMailBinding((ConstraintLayout) rootView, customProgress,
          mailAddress, nestedScroll, reMailAddress, register, toolBar);
    }
    // Turns the failed id into its full resource name, in the package:id/tool_bar form when
    // tool_bar is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
