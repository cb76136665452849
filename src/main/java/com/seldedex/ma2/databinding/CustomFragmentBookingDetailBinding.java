/*
 * Binds the booking detail screen layout to eighteen typed, non-null child views plus its
 * ConstraintLayout root. The children are text, image, button, list, scroll and toolbar views.
 * inflate builds the tree from the layout resource and hands it to bind, and bind also works on a
 * tree inflated elsewhere. bind finds every child by id in a fixed order and returns a binding
 * only after all eighteen are found, so callers can use any field without null checks.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class CustomFragmentBookingDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingPersonQuantityLabel;

  @NonNull
  public final View bookingPersonQuantityLineGrey;

  @NonNull
  public final TextView bookingPersonQuantityText;

  /**
   * cancelButton and cancelButtonDisabled are both required: bind fails if either id is absent
   * from the layout, whichever one the screen ends up showing.
   */
  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton cancelButtonDisabled;

  @NonNull
  public final TextView cancelDisableMessage;

  @NonNull
  public final TextView cancelDisableTel;

  @NonNull
  public final TextView coursePlusOneTitle;

  @NonNull
  public final TextView courseSingleTitle;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageButton myPageButton;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * recyclerCoursePlusOne and recyclerCourseSingle are separate RecyclerViews, and each needs its
   * own layout manager and adapter before it displays anything.
   */
  @NonNull
  public final RecyclerView recyclerCoursePlusOne;

  @NonNull
  public final RecyclerView recyclerCourseSingle;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final ImageView shopTypeIcon;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match the
   * parameter list exactly, because several neighbours share a type; swapping coursePlusOneTitle
   * and courseSingleTitle, for example, still compiles but binds the wrong views.
   */
  private CustomFragmentBookingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingPersonQuantityLabel,
      @NonNull View bookingPersonQuantityLineGrey, @NonNull TextView bookingPersonQuantityText,
      @NonNull ImageButton cancelButton, @NonNull ImageButton cancelButtonDisabled,
      @NonNull TextView cancelDisableMessage, @NonNull TextView cancelDisableTel,
      @NonNull TextView coursePlusOneTitle, @NonNull TextView courseSingleTitle,
      @NonNull ConstraintLayout customProgress, @NonNull TextView dateText,
      @NonNull ImageButton myPageButton, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView recyclerCoursePlusOne, @NonNull RecyclerView recyclerCourseSingle,
      @NonNull TextView shopNameText, @NonNull ImageView shopTypeIcon,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.bookingPersonQuantityLabel = bookingPersonQuantityLabel;
    this.bookingPersonQuantityLineGrey = bookingPersonQuantityLineGrey;
    this.bookingPersonQuantityText = bookingPersonQuantityText;
    this.cancelButton = cancelButton;
    this.cancelButtonDisabled = cancelButtonDisabled;
    this.cancelDisableMessage = cancelDisableMessage;
    this.cancelDisableTel = cancelDisableTel;
    this.coursePlusOneTitle = coursePlusOneTitle;
    this.courseSingleTitle = courseSingleTitle;
    this.customProgress = customProgress;
    this.dateText = dateText;
    this.myPageButton = myPageButton;
    this.nestedScroll = nestedScroll;
    this.recyclerCoursePlusOne = recyclerCoursePlusOne;
    this.recyclerCourseSingle = recyclerCourseSingle;
    this.shopNameText = shopNameText;
    this.shopTypeIcon = shopTypeIcon;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CustomFragmentBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentBookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that attachment happens only through the explicit addView below;
    // passing true for attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.custom_fragment_booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentBookingDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      // The lookups run in the order below and the first null stops the search, so a layout
      // missing several ids reports only the earliest one in this sequence.
      id = R.id.booking_person_quantity_label;
      TextView bookingPersonQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingPersonQuantityLabel == null) {
        break missingId;
      }

      id = R.id.booking_person_quantity_line_grey;
      View bookingPersonQuantityLineGrey = ViewBindings.findChildViewById(rootView, id);
      if (bookingPersonQuantityLineGrey == null) {
        break missingId;
      }

      id = R.id.booking_person_quantity_text;
      TextView bookingPersonQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (bookingPersonQuantityText == null) {
        break missingId;
      }

      // Worked case: if cancel_button is absent, the three person-quantity lookups succeed, id is
      // set to R.id.cancel_button, the null check breaks out, and the exception names
      // cancel_button.
      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_disabled;
      ImageButton cancelButtonDisabled = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonDisabled == null) {
        break missingId;
      }

      id = R.id.cancel_disable_message;
      TextView cancelDisableMessage = ViewBindings.findChildViewById(rootView, id);
      if (cancelDisableMessage == null) {
        break missingId;
      }

      id = R.id.cancel_disable_tel;
      TextView cancelDisableTel = ViewBindings.findChildViewById(rootView, id);
      if (cancelDisableTel == null) {
        break missingId;
      }

      id = R.id.course_plus_one_title;
      TextView coursePlusOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (coursePlusOneTitle == null) {
        break missingId;
      }

      id = R.id.course_single_title;
      TextView courseSingleTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseSingleTitle == null) {
        break missingId;
      }

      // Typed as ConstraintLayout, so the view under custom_progress must be that class or a
      // subclass. A view of another class fails here with ClassCastException instead of being
      // reported as missing.
      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.my_page_button;
      ImageButton myPageButton = ViewBindings.findChildViewById(rootView, id);
      if (myPageButton == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recycler_course_plus_one;
      RecyclerView recyclerCoursePlusOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCoursePlusOne == null) {
        break missingId;
      }

      id = R.id.recycler_course_single;
      RecyclerView recyclerCourseSingle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCourseSingle == null) {
        break missingId;
      }

      id = R.id.shop_name_text;
      TextView shopNameText = ViewBindings.findChildViewById(rootView, id);
      if (shopNameText == null) {
        break missingId;
      }

      id = R.id.shop_type_icon;
      ImageView shopTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeIcon == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class passes all eighteen lookups and
      // only then fails with ClassCastException.
      return new CustomFragmentBookingDetailBinding((ConstraintLayout) rootView,
          bookingPersonQuantityLabel, bookingPersonQuantityLineGrey, bookingPersonQuantityText,
          cancelButton, cancelButtonDisabled, cancelDisableMessage, cancelDisableTel, coursePlusOneTitle,
          courseSingleTitle, customProgress, dateText, myPageButton, nestedScroll,
          recyclerCoursePlusOne, recyclerCourseSingle, shopNameText, shopTypeIcon, toolBar);
    }
    // Converts the id left by the failed step into its resource name, so the message names the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
