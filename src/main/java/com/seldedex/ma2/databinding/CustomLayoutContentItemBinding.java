/*
 * Binds the custom_layout_content_item layout: a ShapeableImageView, an inner ConstraintLayout and
 * a TextView under a ConstraintLayout root. inflate builds the tree and calls bind, which finds
 * each child by id and throws if any is absent. A returned binding therefore has all fields
 * non-null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.R;

public final class CustomLayoutContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgView;

  /**
   * item_view is looked up by id, so it is a separate view from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final TextView txtView;

  private CustomLayoutContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgView, @NonNull ConstraintLayout itemView,
      @NonNull TextView txtView) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.itemView = itemView;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLayoutContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLayoutContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done only by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLayoutContentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the first id that is not found is the one reported.
      id = R.id.img_view;
      ShapeableImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.item_view;
      ConstraintLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CustomLayoutContentItemBinding((ConstraintLayout) rootView, imgView, itemView,
          txtView);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
