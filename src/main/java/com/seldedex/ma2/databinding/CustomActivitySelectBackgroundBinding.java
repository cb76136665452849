/*
 * Binds the views of layout custom_activity_select_background to typed fields. Besides a
 * ConstraintLayout, a NestedScrollView and a MaterialToolbar, the layout supplies twelve pairs of
 * ImageViews, each pair sharing a prefix with one Check and one Select view. inflate builds the
 * layout and passes the root to bind. bind looks up all twenty-seven views in alphabetical order
 * of their ids and builds the object only when none is missing and the root is a ConstraintLayout.
 * The first missing view stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Every instance comes from bind through the private constructor, so all twenty-seven public view
 * fields are non-null.
 */
public final class CustomActivitySelectBackgroundBinding implements ViewBinding {
  /**
   * Held privately and exposed by getRoot; it is the view bind searched, not the parent passed to
   * inflate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Check and Select fields come in pairs such as badanCheck and badanSelect; bind treats each
   * half as required on its own, so a layout with only one of a pair still fails.
   */
  @NonNull
  public final ImageView badanCheck;

  @NonNull
  public final ImageView badanSelect;

  /**
   * Declared as ConstraintLayout, unlike the ImageView fields around it, so custom_progress must
   * be a ConstraintLayout or subclass in the layout.
   */
  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final ImageView farmCheck;

  @NonNull
  public final ImageView farmSelect;

  @NonNull
  public final ImageView footCheck;

  @NonNull
  public final ImageView footSelect;

  @NonNull
  public final ImageView grandCheck;

  @NonNull
  public final ImageView grandSelect;

  @NonNull
  public final ImageView lavenderCheck;

  @NonNull
  public final ImageView lavenderSelect;

  @NonNull
  public final ImageView naturalCheck;

  @NonNull
  public final ImageView naturalSelect;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ImageView petitCheck;

  @NonNull
  public final ImageView petitSelect;

  @NonNull
  public final ImageView plusCheck;

  @NonNull
  public final ImageView plusSelect;

  @NonNull
  public final ImageView raffineCheck;

  @NonNull
  public final ImageView raffineSelect;

  @NonNull
  public final ImageView refleCheck;

  @NonNull
  public final ImageView refleSelect;

  @NonNull
  public final ImageView relaxCheck;

  @NonNull
  public final ImageView relaxSelect;

  /**
   * Typed MaterialToolbar, so a plain Toolbar under tool_bar would throw ClassCastException in
   * bind.
   */
  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ImageView totaltherapyCheck;

  @NonNull
  public final ImageView totaltherapySelect;

  /**
   * Takes twenty-eight arguments in the order bind passes them; since twenty-four are ImageViews,
   * a swapped argument would compile and silently bind the wrong view to a field.
   */
  private CustomActivitySelectBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badanCheck, @NonNull ImageView badanSelect,
      @NonNull ConstraintLayout customProgress, @NonNull ImageView farmCheck,
      @NonNull ImageView farmSelect, @NonNull ImageView footCheck, @NonNull ImageView footSelect,
      @NonNull ImageView grandCheck, @NonNull ImageView grandSelect,
      @NonNull ImageView lavenderCheck, @NonNull ImageView lavenderSelect,
      @NonNull ImageView naturalCheck, @NonNull ImageView naturalSelect,
      @NonNull NestedScrollView nestedScroll, @NonNull ImageView petitCheck,
      @NonNull ImageView petitSelect, @NonNull ImageView plusCheck,
      @NonNull ImageView plusSelect, @NonNull ImageView raffineCheck,
      @NonNull ImageView raffineSelect, @NonNull ImageView refleCheck,
      @NonNull ImageView refleSelect, @NonNull ImageView relaxCheck,
      @NonNull ImageView relaxSelect, @NonNull MaterialToolbar toolBar,
      @NonNull ImageView totaltherapyCheck, @NonNull ImageView totaltherapySelect) {
    this.rootView = rootView;
    this.badanCheck = badanCheck;
    this.badanSelect = badanSelect;
    this.customProgress = customProgress;
    this.farmCheck = farmCheck;
    this.farmSelect = farmSelect;
    this.footCheck = footCheck;
    this.footSelect = footSelect;
    this.grandCheck = grandCheck;
    this.grandSelect = grandSelect;
    this.lavenderCheck = lavenderCheck;
    this.lavenderSelect = lavenderSelect;
    this.naturalCheck = naturalCheck;
    this.naturalSelect = naturalSelect;
    this.nestedScroll = nestedScroll;
    this.petitCheck = petitCheck;
    this.petitSelect = petitSelect;
    this.plusCheck = plusCheck;
    this.plusSelect = plusSelect;
    this.raffineCheck = raffineCheck;
    this.raffineSelect = raffineSelect;
    this.refleCheck = refleCheck;
    this.refleSelect = refleSelect;
    this.relaxCheck = relaxCheck;
    this.relaxSelect = relaxSelect;
    this.toolBar = toolBar;
    this.totaltherapyCheck = totaltherapyCheck;
    this.totaltherapySelect = totaltherapySelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivitySelectBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivitySelectBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with true it would return parent rather than the inflated
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.custom_activity_select_background, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivitySelectBackgroundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // If farm_select is absent, the four lookups before it pass, id is left at R.id.farm_select,
    // and the remaining twenty-two ids are never looked up.
    missingId: {
      id = R.id.badan_check;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // its result is cast to ImageView on assignment, so a wrong view type throws
      // ClassCastException rather than reaching the missing-view path.
      ImageView badanCheck = ViewBindings.findChildViewById(rootView, id);
      if (badanCheck == null) {
        break missingId;
      }

      id = R.id.badan_select;
      ImageView badanSelect = ViewBindings.findChildViewById(rootView, id);
      if (badanSelect == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.farm_check;
      ImageView farmCheck = ViewBindings.findChildViewById(rootView, id);
      if (farmCheck == null) {
        break missingId;
      }

      id = R.id.farm_select;
      ImageView farmSelect = ViewBindings.findChildViewById(rootView, id);
      if (farmSelect == null) {
        break missingId;
      }

      id = R.id.foot_check;
      ImageView footCheck = ViewBindings.findChildViewById(rootView, id);
      if (footCheck == null) {
        break missingId;
      }

      id = R.id.foot_select;
      ImageView footSelect = ViewBindings.findChildViewById(rootView, id);
      if (footSelect == null) {
        break missingId;
      }

      id = R.id.grand_check;
      ImageView grandCheck = ViewBindings.findChildViewById(rootView, id);
      if (grandCheck == null) {
        break missingId;
      }

      id = R.id.grand_select;
      ImageView grandSelect = ViewBindings.findChildViewById(rootView, id);
      if (grandSelect == null) {
        break missingId;
      }

      id = R.id.lavender_check;
      ImageView lavenderCheck = ViewBindings.findChildViewById(rootView, id);
      if (lavenderCheck == null) {
        break missingId;
      }

      id = R.id.lavender_select;
      ImageView lavenderSelect = ViewBindings.findChildViewById(rootView, id);
      if (lavenderSelect == null) {
        break missingId;
      }

      id = R.id.natural_check;
      ImageView naturalCheck = ViewBindings.findChildViewById(rootView, id);
      if (naturalCheck == null) {
        break missingId;
      }

      id = R.id.natural_select;
      ImageView naturalSelect = ViewBindings.findChildViewById(rootView, id);
      if (naturalSelect == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      // Like custom_progress and tool_bar, this lookup expects a specific container type; any
      // other view with the id nested_scroll fails the cast.
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.petit_check;
      ImageView petitCheck = ViewBindings.findChildViewById(rootView, id);
      if (petitCheck == null) {
        break missingId;
      }

      id = R.id.petit_select;
      ImageView petitSelect = ViewBindings.findChildViewById(rootView, id);
      if (petitSelect == null) {
        break missingId;
      }

      id = R.id.plus_check;
      ImageView plusCheck = ViewBindings.findChildViewById(rootView, id);
      if (plusCheck == null) {
        break missingId;
      }

      id = R.id.plus_select;
      ImageView plusSelect = ViewBindings.findChildViewById(rootView, id);
      if (plusSelect == null) {
        break missingId;
      }

      id = R.id.raffine_check;
      ImageView raffineCheck = ViewBindings.findChildViewById(rootView, id);
      if (raffineCheck == null) {
        break missingId;
      }

      id = R.id.raffine_select;
      ImageView raffineSelect = ViewBindings.findChildViewById(rootView, id);
      if (raffineSelect == null) {
        break missingId;
      }

      id = R.id.refle_check;
      ImageView refleCheck = ViewBindings.findChildViewById(rootView, id);
      if (refleCheck == null) {
        break missingId;
      }

      id = R.id.refle_select;
      ImageView refleSelect = ViewBindings.findChildViewById(rootView, id);
      if (refleSelect == null) {
        break missingId;
      }

      id = R.id.relax_check;
      ImageView relaxCheck = ViewBindings.findChildViewById(rootView, id);
      if (relaxCheck == null) {
        break missingId;
      }

      id = R.id.relax_select;
      ImageView relaxSelect = ViewBindings.findChildViewById(rootView, id);
      if (relaxSelect == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.totaltherapy_check;
      ImageView totaltherapyCheck = ViewBindings.findChildViewById(rootView, id);
      if (totaltherapyCheck == null) {
        break missingId;
      }

      id = R.id.totaltherapy_select;
      ImageView totaltherapySelect = ViewBindings.findChildViewById(rootView, id);
      if (totaltherapySelect == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. The root cast comes last, so a root
      // of another type throws ClassCastException only once every child was found.
      return new CustomActivitySelectBackgroundBinding((ConstraintLayout) rootView, badanCheck,
          badanSelect, customProgress, farmCheck, farmSelect, footCheck, footSelect, grandCheck,
          grandSelect, lavenderCheck, lavenderSelect, naturalCheck, naturalSelect, nestedScroll,
          petitCheck, petitSelect, plusCheck, plusSelect, raffineCheck, raffineSelect, refleCheck,
          refleSelect, relaxCheck, relaxSelect, toolBar, totaltherapyCheck, totaltherapySelect);
    }
    // Because the break leaves id at the failed lookup, getResourceName yields that view's full
    // name, for example the package:id/farm_select form, and the search order decides which
    // missing view is named when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
