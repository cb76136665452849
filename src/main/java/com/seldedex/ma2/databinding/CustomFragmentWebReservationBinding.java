/*
 * Gives typed, non-null access to the eighteen child views of the custom_fragment_web_reservation
 * layout and to its ConstraintLayout root. Both inflate overloads create the view tree and pass it
 * to bind, and bind is the only place an instance is built. bind looks up every required view by
 * id and either hands all of them to the private constructor or throws. A caller therefore gets a
 * fully populated binding or an exception, never a binding with null fields. All fields are final,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class CustomFragmentWebReservationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingDescriptionText;

  @NonNull
  public final TextView bookingEmpty;

  @NonNull
  public final TextView bookingHistoryEmpty;

  @NonNull
  public final ProgressBar bookingHistoryProgress;

  @NonNull
  public final ProgressBar bookingProgress;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ConstraintLayout reservationBookingContent;

  @NonNull
  public final ImageView reservationBookingHeader;

  /**
   * Typed as plain View, so callers get only View methods here unless they cast it themselves.
   */
  @NonNull
  public final View reservationBookingHistory;

  @NonNull
  public final ConstraintLayout reservationBookingHistoryContent;

  @NonNull
  public final ImageView reservationBookingHistoryHeader;

  @NonNull
  public final RecyclerView reservationBookingHistoryRecycler;

  @NonNull
  public final RecyclerView reservationBookingRecycler;

  @NonNull
  public final ImageButton reservationFavoriteButton;

  @NonNull
  public final ImageButton reservationShopButton;

  @NonNull
  public final ConstraintLayout reservationTop;

  @NonNull
  public final ImageButton reservationTopButton;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Private so that only bind can create instances; it checks nothing because bind has already
   * rejected every null.
   */
  private CustomFragmentWebReservationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingDescriptionText, @NonNull TextView bookingEmpty,
      @NonNull TextView bookingHistoryEmpty, @NonNull ProgressBar bookingHistoryProgress,
      @NonNull ProgressBar bookingProgress, @NonNull NestedScrollView nestedScroll,
      @NonNull ConstraintLayout reservationBookingContent, @NonNull ImageView reservationBookingHeader,
      @NonNull View reservationBookingHistory,
      @NonNull ConstraintLayout reservationBookingHistoryContent,
      @NonNull ImageView reservationBookingHistoryHeader,
      @NonNull RecyclerView reservationBookingHistoryRecycler,
      @NonNull RecyclerView reservationBookingRecycler,
      @NonNull ImageButton reservationFavoriteButton, @NonNull ImageButton reservationShopButton,
      @NonNull ConstraintLayout reservationTop, @NonNull ImageButton reservationTopButton,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.bookingDescriptionText = bookingDescriptionText;
    this.bookingEmpty = bookingEmpty;
    this.bookingHistoryEmpty = bookingHistoryEmpty;
    this.bookingHistoryProgress = bookingHistoryProgress;
    this.bookingProgress = bookingProgress;
    this.nestedScroll = nestedScroll;
    this.reservationBookingContent = reservationBookingContent;
    this.reservationBookingHeader = reservationBookingHeader;
    this.reservationBookingHistory = reservationBookingHistory;
    this.reservationBookingHistoryContent = reservationBookingHistoryContent;
    this.reservationBookingHistoryHeader = reservationBookingHistoryHeader;
    this.reservationBookingHistoryRecycler = reservationBookingHistoryRecycler;
    this.reservationBookingRecycler = reservationBookingRecycler;
    this.reservationFavoriteButton = reservationFavoriteButton;
    this.reservationShopButton = reservationShopButton;
    this.reservationTop = reservationTop;
    this.reservationTopButton = reservationTopButton;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, which for inflated bindings is the view created in inflate.
    return rootView;
  }

  @NonNull
  public static CustomFragmentWebReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent and is not attached, so
    // the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentWebReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater uses parent only to build layout params, and
    // attaching happens explicitly below. When attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.custom_fragment_web_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentWebReservationBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past this block to the error code below; the success path returns from
    // inside the block, so it never falls through.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. Only
      // the first missing view in this order is reported: if booking_empty and tool_bar are both
      // absent, the message names booking_empty.
      id = R.id.booking_description_text;
      TextView bookingDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (bookingDescriptionText == null) {
        break missingId;
      }

      id = R.id.booking_empty;
      TextView bookingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (bookingEmpty == null) {
        break missingId;
      }

      id = R.id.booking_history_empty;
      TextView bookingHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (bookingHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.booking_history_progress;
      ProgressBar bookingHistoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookingHistoryProgress == null) {
        break missingId;
      }

      id = R.id.booking_progress;
      ProgressBar bookingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookingProgress == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.reservation_booking_content;
      ConstraintLayout reservationBookingContent = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingContent == null) {
        break missingId;
      }

      id = R.id.reservation_booking_header;
      ImageView reservationBookingHeader = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingHeader == null) {
        break missingId;
      }

      id = R.id.reservation_booking_history;
      View reservationBookingHistory = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingHistory == null) {
        break missingId;
      }

      id = R.id.reservation_booking_history_content;
      ConstraintLayout reservationBookingHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingHistoryContent == null) {
        break missingId;
      }

      id = R.id.reservation_booking_history_header;
      ImageView reservationBookingHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingHistoryHeader == null) {
        break missingId;
      }

      id = R.id.reservation_booking_history_recycler;
      RecyclerView reservationBookingHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.reservation_booking_recycler;
      RecyclerView reservationBookingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reservationBookingRecycler == null) {
        break missingId;
      }

      id = R.id.reservation_favorite_button;
      ImageButton reservationFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationFavoriteButton == null) {
        break missingId;
      }

      id = R.id.reservation_shop_button;
      ImageButton reservationShopButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationShopButton == null) {
        break missingId;
      }

      id = R.id.reservation_top;
      ConstraintLayout reservationTop = ViewBindings.findChildViewById(rootView, id);
      if (reservationTop == null) {
        break missingId;
      }

      id = R.id.reservation_top_button;
      ImageButton reservationTopButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationTopButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // after every child was found.
      return new CustomFragmentWebReservationBinding((ConstraintLayout) rootView,
          bookingDescriptionText, bookingEmpty, bookingHistoryEmpty, bookingHistoryProgress,
          bookingProgress, nestedScroll, reservationBookingContent, reservationBookingHeader,
          reservationBookingHistory, reservationBookingHistoryContent,
          reservationBookingHistoryHeader, reservationBookingHistoryRecycler,
          reservationBookingRecycler, reservationFavoriteButton, reservationShopButton,
          reservationTop, reservationTopButton, toolBar);
    }
    // Reached only through a break. The name has the form package:type/entry, for example
    // com.seldedex.ma2:id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
