/*
 * Abstract data-binding type for custom_layout_content that exposes its one RecyclerView. Every
 * inflate and bind overload ends in a static ViewDataBinding helper that takes the layout id and
 * returns an instance cast to this type. The overloads without a component parameter pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seldedex.ma2.R;

public abstract class CustomLayoutContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerContent;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields subclasses track.
   */
  protected CustomLayoutContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerContent = recyclerContent;
  }

  @NonNull
  public static CustomLayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attachToRoot goes straight to the data-binding helper
    // rather than through a manual addView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomLayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this type can only wrap custom_layout_content.
    return ViewDataBinding.<CustomLayoutContentBinding>inflateInternal(inflater, R.layout.custom_layout_content, root, attachToRoot, component);
  }

  @NonNull
  public static CustomLayoutContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomLayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomLayoutContentBinding>inflateInternal(inflater, R.layout.custom_layout_content, null, false, component);
  }

  @NonNull
  public static CustomLayoutContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomLayoutContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind; the view must come from custom_layout_content,
    // because the layout id passed here selects the binding.
    return (CustomLayoutContentBinding)bind(component, view, R.layout.custom_layout_content);
  }
}
