/*
 * Binds the custom_layout_title layout, a single TextView under a ConstraintLayout root. inflate
 * builds the tree and calls bind, which throws if the TextView is not found.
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

import com.seldedex.ma2.R;

public final class CustomLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtTitleView;

  private CustomLayoutTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtTitleView) {
    this.rootView = rootView;
    this.txtTitleView = txtTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLayoutTitleBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if takes the place of a labeled block.
    int id = R.id.txt_title_view;
    TextView txtTitleView = ViewBindings.findChildViewById(rootView, id);
    if (txtTitleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the root to be a ConstraintLayout and throws ClassCastException otherwise.
    return new CustomLayoutTitleBinding((ConstraintLayout) rootView, txtTitleView);
  }
}
