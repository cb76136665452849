/*
 * Wraps the inflated coupon carousel cell layout and exposes its root plus four child views as
 * typed final fields. A caller either inflates the layout through inflate, which hands the new
 * view tree to bind, or passes an already inflated tree straight to bind. bind looks up each child
 * by resource id and either returns a fully populated binding or throws, so once construction
 * succeeds no field is null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomAdapterCouponCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout couponCellLayout;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final ImageView couponUsed;

  @NonNull
  public final View couponUsedBackground;

  @NonNull
  public final FrameLayout couponUsedLayout;

  private CustomAdapterCouponCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout couponCellLayout, @NonNull ImageView couponImage,
      @NonNull ImageView couponUsed, @NonNull View couponUsedBackground,
      @NonNull FrameLayout couponUsedLayout) {
    this.rootView = rootView;
    this.couponCellLayout = couponCellLayout;
    this.couponImage = couponImage;
    this.couponUsed = couponUsed;
    this.couponUsedBackground = couponUsedBackground;
    this.couponUsedLayout = couponUsedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the returned root has no parent and no
   * layout params taken from one.
   */
  @NonNull
  public static CustomAdapterCouponCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, and the root is added by hand only when asked; parent
   * still supplies layout params. Passing attachToParent true needs a non-null parent, because
   * addView is called on it.
   */
  @NonNull
  public static CustomAdapterCouponCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_adapter_coupon_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAdapterCouponCarouselBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    ConstraintLayout couponCellLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.coupon_image;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.coupon_used;
      ImageView couponUsed = ViewBindings.findChildViewById(rootView, id);
      if (couponUsed == null) {
        break missingId;
      }

      id = R.id.coupon_used_background;
      View couponUsedBackground = ViewBindings.findChildViewById(rootView, id);
      if (couponUsedBackground == null) {
        break missingId;
      }

      id = R.id.coupon_used_layout;
      FrameLayout couponUsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponUsedLayout == null) {
        break missingId;
      }

      return new CustomAdapterCouponCarouselBinding((ConstraintLayout) rootView, couponCellLayout,
          couponImage, couponUsed, couponUsedBackground, couponUsedLayout);
    }
    // id still holds the last id requested, so a missing coupon_used, for example, yields a
    // message ending in a name of the form "package:id/coupon_used".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
