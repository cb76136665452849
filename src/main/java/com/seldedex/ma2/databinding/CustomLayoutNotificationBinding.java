/*
 * Binds the custom_layout_notification layout: a thumbnail, three TextViews and an underline view,
 * with the ConstraintLayout root also exposed as itemView. inflate builds the tree and passes it
 * to bind. bind finds each child by id, reuses the root for itemView without a lookup, and throws
 * if any looked-up view is absent.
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

public final class CustomLayoutNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Holds the same object as rootView, so getRoot() and itemView are interchangeable.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View underLine;

  private CustomLayoutNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgThumbnail, @NonNull ConstraintLayout itemView,
      @NonNull TextView txtDate, @NonNull TextView txtMessage, @NonNull TextView txtTitle,
      @NonNull View underLine) {
    this.rootView = rootView;
    this.imgThumbnail = imgThumbnail;
    this.itemView = itemView;
    this.txtDate = txtDate;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
    this.underLine = underLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLayoutNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLayoutNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_layout_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLayoutNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed.
      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      // The root view itself is the item view
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      // itemView needs no id check, so the next id assignment comes right after it; the cast above
      // already throws ClassCastException if the root is not a ConstraintLayout.
      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.under_line;
      // Only the id matters for this lookup, so any view type is accepted here.
      View underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      // Five children are looked up by id; itemView and the root are the same view.
      return new CustomLayoutNotificationBinding((ConstraintLayout) rootView, imgThumbnail,
          itemView, txtDate, txtMessage, txtTitle, underLine);
    }
    // Reports only the first missing view, for example txt_date when both txt_date and under_line
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
