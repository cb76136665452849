/*
 * Binds the custom_adapter_booking_course layout, rooted at a ConstraintLayout, to a holder for
 * its course text, a staff ConstraintLayout, two staff text views and a tag image. inflate creates
 * the tree and hands it to bind. bind resolves the five ids in a fixed order and throws at the
 * first absent one, so a returned holder always has every field set.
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

public final class CustomAdapterBookingCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseText;

  /**
   * This field holds a ConstraintLayout rather than a text view, so layout-level calls on it need
   * no cast.
   */
  @NonNull
  public final ConstraintLayout staff;

  @NonNull
  public final TextView staffText;

  @NonNull
  public final TextView staffTitle;

  @NonNull
  public final ImageView tagStaffImage;

  private CustomAdapterBookingCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseText, @NonNull ConstraintLayout staff, @NonNull TextView staffText,
      @NonNull TextView staffTitle, @NonNull ImageView tagStaffImage) {
    this.rootView = rootView;
    this.courseText = courseText;
    this.staff = staff;
    this.staffText = staffText;
    this.staffTitle = staffTitle;
    this.tagStaffImage = tagStaffImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAdapterBookingCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAdapterBookingCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent serves only for the root's layout params. Attachment
    // happens below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_adapter_booking_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAdapterBookingCourseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in the order course_text, staff, staff_text, staff_title,
      // tag_staff_image. If staff_text and tag_staff_image are both absent, the message names
      // staff_text, the third check.
      id = R.id.course_text;
      TextView courseText = ViewBindings.findChildViewById(rootView, id);
      if (courseText == null) {
        break missingId;
      }

      id = R.id.staff;
      // findChildViewById searches beneath the root, not the root itself. A view found with this
      // id that is not a ConstraintLayout throws ClassCastException at the assignment rather than
      // reaching the missing-view message.
      ConstraintLayout staff = ViewBindings.findChildViewById(rootView, id);
      if (staff == null) {
        break missingId;
      }

      id = R.id.staff_text;
      TextView staffText = ViewBindings.findChildViewById(rootView, id);
      if (staffText == null) {
        break missingId;
      }

      id = R.id.staff_title;
      TextView staffTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffTitle == null) {
        break missingId;
      }

      id = R.id.tag_staff_image;
      ImageView tagStaffImage = ViewBindings.findChildViewById(rootView, id);
      if (tagStaffImage == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose top element is not a ConstraintLayout throws
      // ClassCastException after all five lookups succeed.
      return new CustomAdapterBookingCourseBinding((ConstraintLayout) rootView, courseText, staff,
          staffText, staffTitle, tagStaffImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
