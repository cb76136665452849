/*
 * Binds the custom_fragment_valuable_card layout to one ImageView field, cardImageView, with
 * getRoot returning the ConstraintLayout root. inflate builds the layout and passes its root to
 * bind. bind either returns the binding or throws for a missing view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomFragmentValuableCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardImageView;

  private CustomFragmentValuableCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardImageView) {
    this.rootView = rootView;
    this.cardImageView = cardImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFragmentValuableCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false. Otherwise addView is called on
   * null.
   */
  @NonNull
  public static CustomFragmentValuableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_fragment_valuable_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentValuableCardBinding bind(@NonNull View rootView) {
    // With only one view to check, a plain if replaces the labeled block used by the larger
    // bindings. The error message is built the same way.
    int id = R.id.card_image_view;
    // The search covers the root's descendants but not the root itself. An ImageView used as the
    // layout root would not be found here.
    ImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
    if (cardImageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when cardImageView is non-null. A root that is not a ConstraintLayout fails
    // this cast with ClassCastException.
    return new CustomFragmentValuableCardBinding((ConstraintLayout) rootView, cardImageView);
  }
}
