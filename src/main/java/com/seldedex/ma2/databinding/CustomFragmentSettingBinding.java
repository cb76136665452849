/*
 * Binds the custom_fragment_setting layout to three typed fields: a ConstraintLayout, a
 * RecyclerView and a MaterialToolbar. Its inflate and bind work the same way as in the other
 * bindings. bind looks the three children up in order, throws on the first one missing, and
 * otherwise builds the binding around the ConstraintLayout root.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class CustomFragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutOpenSourceLicense;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * The arguments must follow the same order as the bind call, and layoutOpenSourceLicense and
   * rootView share the ConstraintLayout type. Swapping them would still compile, and getRoot would
   * then return the wrong view.
   */
  private CustomFragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutOpenSourceLicense, @NonNull RecyclerView recycler,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.layoutOpenSourceLicense = layoutOpenSourceLicense;
    this.recycler = recycler;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching it, so it gets layout params from the
    // parent. Attaching happens in the next step, and only if the caller asked for it.
    View root = inflater.inflate(R.layout.custom_fragment_setting, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of the three checks decides which id the error names. If both recycler and
    // tool_bar are absent, R.id.recycler is reported.
    missingId: {
      id = R.id.layout_open_source_license;
      ConstraintLayout layoutOpenSourceLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenSourceLicense == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class fails here with
      // ClassCastException.
      return new CustomFragmentSettingBinding((ConstraintLayout) rootView,
          layoutOpenSourceLicense, recycler, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
