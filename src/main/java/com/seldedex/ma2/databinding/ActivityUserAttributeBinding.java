/*
 * Binds the user-attribute screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_user_attribute and hands its root to bind. bind looks up eleven child views by
 * id and passes them, with the root, to the private constructor. A binding is created only when
 * every lookup succeeds, so each public field is non-null for the binding's whole life. A missing
 * view stops construction with a NullPointerException that names its resource, and getRoot returns
 * the same root view that bind received.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class ActivityUserAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelUserAttributeButton;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final LinearLayout editUserInfoContainer;

  @NonNull
  public final Button registerUserAttributeButton;

  @NonNull
  public final AppCompatSpinner spinnerBirthMonth;

  @NonNull
  public final AppCompatSpinner spinnerBirthYear;

  @NonNull
  public final AppCompatSpinner spinnerGender;

  @NonNull
  public final AppCompatSpinner spinnerJob;

  @NonNull
  public final AppCompatSpinner spinnerPrefecture;

  @NonNull
  public final ScrollView textContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it only stores the
   * references and does no checks of its own.
   */
  private ActivityUserAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelUserAttributeButton, @NonNull ConstraintLayout customProgress,
      @NonNull LinearLayout editUserInfoContainer, @NonNull Button registerUserAttributeButton,
      @NonNull AppCompatSpinner spinnerBirthMonth, @NonNull AppCompatSpinner spinnerBirthYear,
      @NonNull AppCompatSpinner spinnerGender, @NonNull AppCompatSpinner spinnerJob,
      @NonNull AppCompatSpinner spinnerPrefecture, @NonNull ScrollView textContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.cancelUserAttributeButton = cancelUserAttributeButton;
    this.customProgress = customProgress;
    this.editUserInfoContainer = editUserInfoContainer;
    this.registerUserAttributeButton = registerUserAttributeButton;
    this.spinnerBirthMonth = spinnerBirthMonth;
    this.spinnerBirthYear = spinnerBirthYear;
    this.spinnerGender = spinnerGender;
    this.spinnerJob = spinnerJob;
    this.spinnerPrefecture = spinnerPrefecture;
    this.textContainer = textContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attach is false
    // so inflate returns the layout's own root rather than the parent, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_user_attribute, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAttributeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // A break from any check leaves this block and skips the constructor call. Control lands on
    // the throw below with id still set to the view that was not found.
    missingId: {
      id = R.id.cancel_user_attribute_button;
      Button cancelUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUserAttributeButton == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.edit_user_info_container;
      LinearLayout editUserInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoContainer == null) {
        break missingId;
      }

      id = R.id.register_user_attribute_button;
      Button registerUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (registerUserAttributeButton == null) {
        break missingId;
      }

      id = R.id.spinner_birth_month;
      AppCompatSpinner spinnerBirthMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBirthMonth == null) {
        break missingId;
      }

      id = R.id.spinner_birth_year;
      AppCompatSpinner spinnerBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBirthYear == null) {
        break missingId;
      }

      id = R.id.spinner_gender;
      AppCompatSpinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinner_job;
      AppCompatSpinner spinnerJob = ViewBindings.findChildViewById(rootView, id);
      if (spinnerJob == null) {
        break missingId;
      }

      id = R.id.spinner_prefecture;
      AppCompatSpinner spinnerPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrefecture == null) {
        break missingId;
      }

      id = R.id.text_container;
      ScrollView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast, so bind must be given a ConstraintLayout or a subclass; otherwise
      // a ClassCastException is thrown after all lookups have passed.
      return new ActivityUserAttributeBinding((ConstraintLayout) rootView, cancelUserAttributeButton,
          customProgress, editUserInfoContainer, registerUserAttributeButton, spinnerBirthMonth,
          spinnerBirthYear, spinnerGender, spinnerJob, spinnerPrefecture, textContainer, toolbar);
    }
    // Only the first missing id in lookup order is reported, because the search stops at the first
    // break. For example, if spinner_job and toolbar were both absent, the message would name
    // spinner_job.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
