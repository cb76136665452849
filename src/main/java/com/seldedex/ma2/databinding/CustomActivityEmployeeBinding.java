/*
 * Binds the employee screen's layout to typed fields. inflate builds
 * R.layout.custom_activity_employee and hands the root to bind, which looks up five child views by
 * id and gives them to the private constructor. All five must be present before a binding exists,
 * so the button, container, list, refresh layout and toolbar fields are never null. The first
 * missing one ends bind with a NullPointerException naming it.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class CustomActivityEmployeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonEmployee;

  @NonNull
  public final ConstraintLayout buttonView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups have
   * returned non-null views.
   */
  private CustomActivityEmployeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonEmployee, @NonNull ConstraintLayout buttonView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refresh,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.buttonEmployee = buttonEmployee;
    this.buttonView = buttonView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach stays false so the returned view is the layout
    // root that bind expects. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_activity_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityEmployeeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out to the throw with id still holding that view's id. If both
    // recycler_view and refresh were missing, recycler_view would be reported because it is
    // checked first.
    missingId: {
      id = R.id.button_employee;
      ImageButton buttonEmployee = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmployee == null) {
        break missingId;
      }

      id = R.id.button_view;
      ConstraintLayout buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast, so bind needs a ConstraintLayout root or it throws ClassCastException
      // after all lookups pass.
      return new CustomActivityEmployeeBinding((ConstraintLayout) rootView, buttonEmployee,
          buttonView, recyclerView, refresh, toolBar);
    }
    // getResourceName turns the failing numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
