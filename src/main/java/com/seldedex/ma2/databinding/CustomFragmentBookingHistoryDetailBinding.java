/*
 * Binds the booking history detail layout to seven typed child views plus its ConstraintLayout
 * root. The children are date and shop text, a shop type icon, a scroll container, one
 * RecyclerView, a reservation button and a toolbar. inflate creates the tree and passes it to
 * bind. bind finds each child by id in a fixed order and builds the binding only when every lookup
 * succeeds; otherwise it throws with the first missing id.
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

public final class CustomFragmentBookingHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * The only list in this layout; its field name follows its plain id, recycler.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageButton reservationButton;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final ImageView shopTypeIcon;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Reached only from bind once all seven children are found, so every field it sets is non-null.
   */
  private CustomFragmentBookingHistoryDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView recycler, @NonNull ImageButton reservationButton,
      @NonNull TextView shopNameText, @NonNull ImageView shopTypeIcon,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
    this.reservationButton = reservationButton;
    this.shopNameText = shopNameText;
    this.shopTypeIcon = shopTypeIcon;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFragmentBookingHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false so that parent only supplies layout params; with attachToParent true
   * the root is added through addView, so parent must then be non-null.
   */
  @NonNull
  public static CustomFragmentBookingHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_fragment_booking_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentBookingHistoryDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      // date_text, nested_scroll, shop_name_text, shop_type_icon and tool_bar are the same ids the
      // booking detail binding uses. R.id values are app-wide, but findChildViewById searches only
      // inside rootView, so each binding sees the ids in its own tree.
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.reservation_button;
      ImageButton reservationButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationButton == null) {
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

      // The root cast happens only here, after all seven lookups, so a root of the wrong type gets
      // past every null check and then fails with ClassCastException.
      return new CustomFragmentBookingHistoryDetailBinding((ConstraintLayout) rootView, dateText,
          nestedScroll, recycler, reservationButton, shopNameText, shopTypeIcon, toolBar);
    }
    // Builds the exception message from the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
