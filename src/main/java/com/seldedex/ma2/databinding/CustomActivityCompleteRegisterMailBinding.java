/*
 * Binds the registration-complete layout to typed fields. inflate builds
 * R.layout.custom_activity_complete_register_mail and passes its root to bind, which finds four
 * child views by id and builds the binding from them. The binding is constructed only when all
 * four are found, so its public fields are non-null. Otherwise a NullPointerException names the
 * first missing resource.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class CustomActivityCompleteRegisterMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backToTop;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private CustomActivityCompleteRegisterMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backToTop, @NonNull ConstraintLayout customProgress,
      @NonNull NestedScrollView nestedScroll, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.customProgress = customProgress;
    this.nestedScroll = nestedScroll;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityCompleteRegisterMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityCompleteRegisterMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns the layout root while the parent still supplies
    // layout params. addView below does the attaching when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_activity_complete_register_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityCompleteRegisterMailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // Each break jumps past the return to the throw, with id left at the lookup that failed. The
    // checks run back_to_top, custom_progress, nested_scroll, then tool_bar, and that order
    // decides which id is reported.
    missingId: {
      id = R.id.back_to_top;
      TextView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new CustomActivityCompleteRegisterMailBinding((ConstraintLayout) rootView, backToTop,
          customProgress, nestedScroll, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
