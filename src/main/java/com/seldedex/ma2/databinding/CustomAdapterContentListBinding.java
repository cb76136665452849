/*
 * Binds the custom_adapter_content_list layout, rooted at a ConstraintLayout, to a holder of eight
 * views: seven children found by id plus the root itself, exposed as contentCellLayout. inflate
 * builds the tree and delegates to bind. bind looks the children up in a fixed order, throws
 * naming the first missing id, and otherwise passes everything to the private constructor. getRoot
 * and contentCellLayout therefore return the same object.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.R;

public final class CustomAdapterContentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final TextView contentCategoryName;

  /**
   * This field refers to the same object as rootView, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout contentCellLayout;

  @NonNull
  public final TextView contentDate;

  @NonNull
  public final ShapeableImageView contentImage;

  @NonNull
  public final ImageView contentImageNext;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final LinearLayout contentTitleImage;

  private CustomAdapterContentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentBox, @NonNull TextView contentCategoryName,
      @NonNull ConstraintLayout contentCellLayout, @NonNull TextView contentDate,
      @NonNull ShapeableImageView contentImage, @NonNull ImageView contentImageNext,
      @NonNull TextView contentTitle, @NonNull LinearLayout contentTitleImage) {
    this.rootView = rootView;
    this.contentBox = contentBox;
    this.contentCategoryName = contentCategoryName;
    this.contentCellLayout = contentCellLayout;
    this.contentDate = contentDate;
    this.contentImage = contentImage;
    this.contentImageNext = contentImageNext;
    this.contentTitle = contentTitle;
    this.contentTitleImage = contentTitleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAdapterContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAdapterContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root's layout params for
    // that parent. The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_adapter_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAdapterContentListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow the order written, and the first miss stops bind. If content_image and
      // content_title are both absent, the message names content_image because it is checked
      // before content_title.
      id = R.id.content_box;
      LinearLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.content_category_name;
      TextView contentCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (contentCategoryName == null) {
        break missingId;
      }

      // The cell layout is taken from the root itself by cast rather than by lookup, since
      // findChildViewById searches only beneath the root. No null check is needed, and id is left
      // untouched, so a later miss still reports its own id. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining lookups.
      ConstraintLayout contentCellLayout = (ConstraintLayout) rootView;

      id = R.id.content_date;
      TextView contentDate = ViewBindings.findChildViewById(rootView, id);
      if (contentDate == null) {
        break missingId;
      }

      id = R.id.content_image;
      // The assignment casts to ShapeableImageView. A plain ImageView carrying this id would throw
      // ClassCastException here rather than take the missing-view path.
      ShapeableImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_image_next;
      ImageView contentImageNext = ViewBindings.findChildViewById(rootView, id);
      if (contentImageNext == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.content_title_image;
      LinearLayout contentTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleImage == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as contentCellLayout, which is why
      // getRoot and the contentCellLayout field hand back the same view.
      return new CustomAdapterContentListBinding((ConstraintLayout) rootView, contentBox,
          contentCategoryName, contentCellLayout, contentDate, contentImage, contentImageNext,
          contentTitle, contentTitleImage);
    }
    // This line is reached only through a break. getResourceName converts the saved id into its
    // package:type/entry name so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
