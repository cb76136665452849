/*
 * Binds the custom_layout_banner layout: two LinearLayouts and a ProgressBar under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which looks up each view by id
 * and throws if any is absent. So a returned binding always has all three fields set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomLayoutBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its resource id is bannerCarouselView in camel case, unlike the snake-case ids of the other
   * views.
   */
  @NonNull
  public final LinearLayout bannerCarouselView;

  @NonNull
  public final ProgressBar bannerLoadProgress;

  @NonNull
  public final LinearLayout containerCampaign;

  private CustomLayoutBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerCarouselView, @NonNull ProgressBar bannerLoadProgress,
      @NonNull LinearLayout containerCampaign) {
    this.rootView = rootView;
    this.bannerCarouselView = bannerCarouselView;
    this.bannerLoadProgress = bannerLoadProgress;
    this.containerCampaign = containerCampaign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the explicit addView below; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLayoutBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are checked in field order, and id keeps the failing one for the error message
      // after the block.
      id = R.id.bannerCarouselView;
      LinearLayout bannerCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCarouselView == null) {
        break missingId;
      }

      id = R.id.banner_load_progress;
      ProgressBar bannerLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (bannerLoadProgress == null) {
        break missingId;
      }

      id = R.id.container_campaign;
      LinearLayout containerCampaign = ViewBindings.findChildViewById(rootView, id);
      if (containerCampaign == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root view is not a ConstraintLayout.
      return new CustomLayoutBannerBinding((ConstraintLayout) rootView, bannerCarouselView,
          bannerLoadProgress, containerCampaign);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
