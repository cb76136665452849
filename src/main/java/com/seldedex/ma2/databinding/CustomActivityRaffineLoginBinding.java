/*
 * Binds the views of layout custom_activity_raffine_login to typed fields. Both inflate methods
 * inflate that layout and hand the root to bind, and a caller that already has an inflated root
 * can call bind directly. bind looks up ten views under the root by id, in a fixed order, and
 * builds the object only when every one is found; on the first miss it throws. After that the
 * object just holds the references, and getRoot returns the root it was bound from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * The constructor is private, so an instance comes only from bind, and every public view field is
 * non-null once a caller has one.
 */
public final class CustomActivityRaffineLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final FrameLayout expiredDialogFrame;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText loginId;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final TextView logoView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextView newMemberRegistration;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ImageView wayOfForgottenPassword;

  /**
   * Stores the references without checks; bind is its only caller and has already rejected every
   * null.
   */
  private CustomActivityRaffineLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customProgress, @NonNull FrameLayout expiredDialogFrame,
      @NonNull TextView login, @NonNull EditText loginId, @NonNull EditText loginPassword,
      @NonNull TextView logoView, @NonNull NestedScrollView nestedScroll,
      @NonNull TextView newMemberRegistration, @NonNull MaterialToolbar toolBar,
      @NonNull ImageView wayOfForgottenPassword) {
    this.rootView = rootView;
    this.customProgress = customProgress;
    this.expiredDialogFrame = expiredDialogFrame;
    this.login = login;
    this.loginId = loginId;
    this.loginPassword = loginPassword;
    this.logoView = logoView;
    this.nestedScroll = nestedScroll;
    this.newMemberRegistration = newMemberRegistration;
    this.toolBar = toolBar;
    this.wayOfForgottenPassword = wayOfForgottenPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityRaffineLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout parameters are not taken from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityRaffineLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent is passed only so the root gets layout parameters
    // suited to it, and attaching is a separate step below.
    View root = inflater.inflate(R.layout.custom_activity_raffine_login, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityRaffineLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups run alphabetically by id name and stop at the first miss, so if both login and
    // login_id were absent only login would be reported.
    missingId: {
      id = R.id.custom_progress;
      // The result of findChildViewById is cast to the local's type, so a view with this id but of
      // another type fails here with ClassCastException rather than the missing-view error.
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.expiredDialogFrame;
      FrameLayout expiredDialogFrame = ViewBindings.findChildViewById(rootView, id);
      if (expiredDialogFrame == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_id;
      EditText loginId = ViewBindings.findChildViewById(rootView, id);
      if (loginId == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.logo_view;
      TextView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.new_member_registration;
      TextView newMemberRegistration = ViewBindings.findChildViewById(rootView, id);
      if (newMemberRegistration == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.way_of_forgotten_password;
      ImageView wayOfForgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (wayOfForgottenPassword == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast also needs the root itself to be a
      // ConstraintLayout; any other root type throws ClassCastException.
      return new CustomActivityRaffineLoginBinding((ConstraintLayout) rootView, customProgress,
          expiredDialogFrame, login, loginId, loginPassword, logoView, nestedScroll,
          newMemberRegistration, toolBar, wayOfForgottenPassword);
    }
    // id still holds the failed lookup: if logo_view is missing, the five lookups before it pass,
    // id is R.id.logo_view, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
