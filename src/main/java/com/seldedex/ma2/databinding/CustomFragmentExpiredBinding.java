/*
 * Binds the expired layout's ConstraintLayout root to five typed fields: a close image, a header
 * text, the root itself under the name fragmentContainer, a logo_view text and a
 * new_member_registration image. inflate builds the tree and passes it to bind. bind finds the
 * four children by id and either returns a binding or throws with the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomFragmentExpiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView expireDialogHeaderTitle;

  /**
   * Not a child lookup: bind assigns the root view here, so fragmentContainer and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  /**
   * Declared as TextView, so the view under logo_view must be a TextView or a subclass; another
   * class fails with ClassCastException during bind.
   */
  @NonNull
  public final TextView logoView;

  @NonNull
  public final ImageView newMemberRegistration;

  private CustomFragmentExpiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView expireDialogHeaderTitle,
      @NonNull ConstraintLayout fragmentContainer, @NonNull TextView logoView,
      @NonNull ImageView newMemberRegistration) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.expireDialogHeaderTitle = expireDialogHeaderTitle;
    this.fragmentContainer = fragmentContainer;
    this.logoView = logoView;
    this.newMemberRegistration = newMemberRegistration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFragmentExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the root is added via addView, so parent must then be non-null;
   * otherwise parent only supplies layout params.
   */
  @NonNull
  public static CustomFragmentExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_fragment_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentExpiredBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.expire_dialog_header_title;
      TextView expireDialogHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (expireDialogHeaderTitle == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a wrong root type is reported only if
      // close_button and expire_dialog_header_title are both found.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      id = R.id.logo_view;
      TextView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.new_member_registration;
      ImageView newMemberRegistration = ViewBindings.findChildViewById(rootView, id);
      if (newMemberRegistration == null) {
        break missingId;
      }

      return new CustomFragmentExpiredBinding((ConstraintLayout) rootView, closeButton,
          expireDialogHeaderTitle, fragmentContainer, logoView, newMemberRegistration);
    }
    // id holds the last id requested, so a missing new_member_registration, for example, produces
    // a message ending in "id/new_member_registration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
