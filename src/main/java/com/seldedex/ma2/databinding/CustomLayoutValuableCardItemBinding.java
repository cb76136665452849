/*
 * Holds typed references to the views of the custom_layout_valuable_card_item layout, whose root
 * is a ConstraintLayout, so callers can reach the balance, expiry date, shop, type and barcode
 * views without repeated ID lookups. Both inflate overloads create the view tree and pass it to
 * bind. bind finds each required child by ID in a fixed order, and then either builds the binding
 * through the private constructor or throws on the first child it cannot find. Every field is
 * final and set once, so a built binding never changes which views it points at.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Each public field points at one view inside the inflated tree; apart from rootView the binding
 * keeps no other state.
 */
public final class CustomLayoutValuableCardItemBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout; callers reach it through getRoot, which returns it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView balanceExpireDateView;

  @NonNull
  public final View balanceLine;

  @NonNull
  public final AppCompatTextView balanceTextView;

  @NonNull
  public final TextView balanceTitleTextView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final ConstraintLayout barcodeView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a visible widget, but it is still looked up
   * by ID and must be present like every other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView dateOfExpiryTextView;

  @NonNull
  public final TextView dateOfExpiryTitleTextView;

  @NonNull
  public final ConstraintLayout detailView;

  @NonNull
  public final View expireDateLine;

  @NonNull
  public final AppCompatTextView jpyText;

  @NonNull
  public final View shopLine;

  @NonNull
  public final AppCompatTextView shopTextView;

  @NonNull
  public final TextView shopTitleTextView;

  @NonNull
  public final AppCompatTextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  @NonNull
  public final ConstraintLayout valuableTitleView;

  /**
   * Private, so instances come only from bind, which passes a view for every argument only after
   * each lookup has succeeded.
   */
  private CustomLayoutValuableCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView balanceExpireDateView, @NonNull View balanceLine,
      @NonNull AppCompatTextView balanceTextView, @NonNull TextView balanceTitleTextView,
      @NonNull ImageView barcodeImageView, @NonNull TextView barcodeTextView,
      @NonNull ConstraintLayout barcodeView, @NonNull Barrier barrier,
      @NonNull AppCompatTextView dateOfExpiryTextView, @NonNull TextView dateOfExpiryTitleTextView,
      @NonNull ConstraintLayout detailView, @NonNull View expireDateLine,
      @NonNull AppCompatTextView jpyText, @NonNull View shopLine,
      @NonNull AppCompatTextView shopTextView, @NonNull TextView shopTitleTextView,
      @NonNull AppCompatTextView typeTextView, @NonNull TextView typeTitleTextView,
      @NonNull ConstraintLayout valuableTitleView) {
    // The assignments only store references; no view is changed, so building the binding has no
    // visible effect on the layout.
    this.rootView = rootView;
    this.balanceExpireDateView = balanceExpireDateView;
    this.balanceLine = balanceLine;
    this.balanceTextView = balanceTextView;
    this.balanceTitleTextView = balanceTitleTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeTextView = barcodeTextView;
    this.barcodeView = barcodeView;
    this.barrier = barrier;
    this.dateOfExpiryTextView = dateOfExpiryTextView;
    this.dateOfExpiryTitleTextView = dateOfExpiryTitleTextView;
    this.detailView = detailView;
    this.expireDateLine = expireDateLine;
    this.jpyText = jpyText;
    this.shopLine = shopLine;
    this.shopTextView = shopTextView;
    this.shopTitleTextView = shopTitleTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
    this.valuableTitleView = valuableTitleView;
  }

  /**
   * Returns the same object on every call; this is the view a caller hands to setContentView or
   * returns from onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means layout params declared on the root in XML are not resolved
   * against any container.
   */
  @NonNull
  public static CustomLayoutValuableCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root itself, while parent
   * still supplies layout params for that root. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static CustomLayoutValuableCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_layout_valuable_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static CustomLayoutValuableCardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the ID just
    // tried; reaching the return inside means all nineteen children were found.
    missingId: {
      // Lookups run in alphabetical ID order, so when several views are absent, only the earliest,
      // for example balance_expire_date_view before balance_line, is reported.
      id = R.id.balance_expire_date_view;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID; the typed assignment is an unchecked cast, so a view of another class raises
      // ClassCastException here instead of returning null.
      AppCompatTextView balanceExpireDateView = ViewBindings.findChildViewById(rootView, id);
      if (balanceExpireDateView == null) {
        break missingId;
      }

      id = R.id.balance_line;
      View balanceLine = ViewBindings.findChildViewById(rootView, id);
      if (balanceLine == null) {
        break missingId;
      }

      id = R.id.balance_text_view;
      AppCompatTextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.balance_title_text_view;
      TextView balanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.barcode_image_view;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcode_text_view;
      TextView barcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.barcode_view;
      ConstraintLayout barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.date_of_expiry_text_view;
      AppCompatTextView dateOfExpiryTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfExpiryTextView == null) {
        break missingId;
      }

      id = R.id.date_of_expiry_title_text_view;
      TextView dateOfExpiryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfExpiryTitleTextView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      ConstraintLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.expire_date_line;
      View expireDateLine = ViewBindings.findChildViewById(rootView, id);
      if (expireDateLine == null) {
        break missingId;
      }

      id = R.id.jpy_text;
      AppCompatTextView jpyText = ViewBindings.findChildViewById(rootView, id);
      if (jpyText == null) {
        break missingId;
      }

      id = R.id.shop_line;
      View shopLine = ViewBindings.findChildViewById(rootView, id);
      if (shopLine == null) {
        break missingId;
      }

      id = R.id.shop_text_view;
      AppCompatTextView shopTextView = ViewBindings.findChildViewById(rootView, id);
      if (shopTextView == null) {
        break missingId;
      }

      id = R.id.shop_title_text_view;
      TextView shopTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (shopTitleTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      AppCompatTextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.type_title_text_view;
      TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      id = R.id.valuable_title_view;
      ConstraintLayout valuableTitleView = ViewBindings.findChildViewById(rootView, id);
      if (valuableTitleView == null) {
        break missingId;
      }

      // rootView is cast only here, after every child is found, so a root that is not a
      // ConstraintLayout is detected only after all lookups pass.
      return new CustomLayoutValuableCardItemBinding((ConstraintLayout) rootView,
          balanceExpireDateView, balanceLine, balanceTextView, balanceTitleTextView,
          barcodeImageView, barcodeTextView, barcodeView, barrier, dateOfExpiryTextView,
          dateOfExpiryTitleTextView, detailView, expireDateLine, jpyText, shopLine, shopTextView,
          shopTitleTextView, typeTextView, typeTitleTextView, valuableTitleView);
    }
    // After a break, id holds the missing view's ID; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only jpy_text is absent, the message ends in id/jpy_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
