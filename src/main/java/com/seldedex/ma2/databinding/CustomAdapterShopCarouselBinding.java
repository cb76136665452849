/*
 * Binds the shop carousel cell layout to typed fields: two images, the root ConstraintLayout and
 * two text views. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up each child by id in a fixed order and builds the binding only after all four
 * lookups succeed; otherwise it throws, naming the first id it could not find.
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

public final class CustomAdapterShopCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout shopCellLayout;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextView shopImageNext;

  @NonNull
  public final TextView shopTitle;

  private CustomAdapterShopCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout shopCellLayout,
      @NonNull ImageView shopImage, @NonNull TextView shopImageNext, @NonNull TextView shopTitle) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.shopCellLayout = shopCellLayout;
    this.shopImage = shopImage;
    this.shopImageNext = shopImageNext;
    this.shopTitle = shopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAdapterShopCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false, so parent only supplies layout params; attachment, if requested, goes
   * through addView, which requires a non-null parent.
   */
  @NonNull
  public static CustomAdapterShopCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_adapter_shop_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAdapterShopCarouselBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The cast comes after the imageView2 lookup, so a missing imageView2 is reported before a
      // root of the wrong type can raise ClassCastException.
      ConstraintLayout shopCellLayout = (ConstraintLayout) rootView;

      id = R.id.shop_image;
      ImageView shopImage = ViewBindings.findChildViewById(rootView, id);
      if (shopImage == null) {
        break missingId;
      }

      id = R.id.shop_image_next;
      TextView shopImageNext = ViewBindings.findChildViewById(rootView, id);
      if (shopImageNext == null) {
        break missingId;
      }

      id = R.id.shop_title;
      TextView shopTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopTitle == null) {
        break missingId;
      }

      return new CustomAdapterShopCarouselBinding((ConstraintLayout) rootView, imageView2,
          shopCellLayout, shopImage, shopImageNext, shopTitle);
    }
    // Turns the failing id into its full resource name, of the form "package:id/entry", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
