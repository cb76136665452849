/*
 * Binds the views of layout custom_activity_register_member to typed fields: ten EditTexts, a
 * Button, a ConstraintLayout, a NestedScrollView and a MaterialToolbar. The inflate methods
 * inflate the layout and pass its root to bind. bind finds all fourteen views by id in
 * alphabetical order of their names and constructs the object only if none is missing and the root
 * is a ConstraintLayout. The fields are final, so the object holds the same references for its
 * whole lifetime.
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
 * With a private constructor and bind as the only path to it, all fourteen public view fields are
 * non-null on every instance.
 */
public final class CustomActivityRegisterMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtReEmail;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText firstNameKana;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText lastNameKana;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText rePassword;

  /**
   * bind requires the view with id register to be a Button or a subclass of it.
   */
  @NonNull
  public final Button register;

  /**
   * Declared as EditText like the text fields, so bind expects register_sex to be an EditText or
   * subclass in the layout.
   */
  @NonNull
  public final EditText registerSex;

  @NonNull
  public final EditText tel;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Stores the fifteen references as given. Argument order must match the call at the end of bind,
   * since most parameters share the type EditText and a swap would still compile.
   */
  private CustomActivityRegisterMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customProgress, @NonNull EditText edtEmail,
      @NonNull EditText edtReEmail, @NonNull EditText firstName, @NonNull EditText firstNameKana,
      @NonNull EditText lastName, @NonNull EditText lastNameKana,
      @NonNull NestedScrollView nestedScroll, @NonNull EditText password,
      @NonNull EditText rePassword, @NonNull Button register, @NonNull EditText registerSex,
      @NonNull EditText tel, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.customProgress = customProgress;
    this.edtEmail = edtEmail;
    this.edtReEmail = edtReEmail;
    this.firstName = firstName;
    this.firstNameKana = firstNameKana;
    this.lastName = lastName;
    this.lastNameKana = lastNameKana;
    this.nestedScroll = nestedScroll;
    this.password = password;
    this.rePassword = rePassword;
    this.register = register;
    this.registerSex = registerSex;
    this.tel = tel;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityRegisterMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent; the returned root is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityRegisterMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout parameters for the root without
    // attaching it.
    View root = inflater.inflate(R.layout.custom_activity_register_member, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityRegisterMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups stop at the first miss: if password and tel are both absent, the eight lookups
    // before password succeed, id is R.id.password, and tel is never checked.
    missingId: {
      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtReEmail;
      EditText edtReEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtReEmail == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_kana;
      EditText firstNameKana = ViewBindings.findChildViewById(rootView, id);
      if (firstNameKana == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_kana;
      EditText lastNameKana = ViewBindings.findChildViewById(rootView, id);
      if (lastNameKana == null) {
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

      id = R.id.register_sex;
      EditText registerSex = ViewBindings.findChildViewById(rootView, id);
      if (registerSex == null) {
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

      // Runs only when all fourteen lookups found a view; the cast then requires the root to be a
      // ConstraintLayout.
      return new CustomActivityRegisterMemberBinding((ConstraintLayout) rootView, customProgress,
          edtEmail, edtReEmail, firstName, firstNameKana, lastName, lastNameKana, nestedScroll,
          password, rePassword, register, registerSex, tel, toolBar);
    }
    // getResourceName expands the saved id into a full name, so the message reads Missing required
    // view with ID: followed by the package:id/password form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
