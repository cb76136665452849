/*
 * Binds the custom_adapter_booking layout, a ConstraintLayout root with an arrow image and three
 * text views, so callers reach them through fields instead of repeated id lookups. inflate builds
 * and optionally attaches the tree. bind then resolves the four children in order and either
 * builds the holder or throws, naming the first missing id.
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

public final class CustomAdapterBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView bookingPersonQuantityText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView shopNameText;

  private CustomAdapterBookingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView bookingPersonQuantityText, @NonNull TextView dateText,
      @NonNull TextView shopNameText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bookingPersonQuantityText = bookingPersonQuantityText;
    this.dateText = dateText;
    this.shopNameText = shopNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAdapterBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAdapterBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // without adding it. The addView below decides attachment, and a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.custom_adapter_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAdapterBookingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The checks run arrow, quantity text, date text, then shop name text. If the date and shop
      // name views are both missing, the message names date_text because it is checked third.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.booking_person_quantity_text;
      TextView bookingPersonQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (bookingPersonQuantityText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.shop_name_text;
      TextView shopNameText = ViewBindings.findChildViewById(rootView, id);
      if (shopNameText == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose top element is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new CustomAdapterBookingBinding((ConstraintLayout) rootView, arrow,
          bookingPersonQuantityText, dateText, shopNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
