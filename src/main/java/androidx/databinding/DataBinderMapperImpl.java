/*
 * Maps a layout id and its inflated root view to a binding object, and a root tag back to its
 * layout id. getDataBinder checks the root's tag before building the binding, so a view inflated
 * from another layout variant fails loudly instead of being bound.
 */
package androidx.databinding;

import android.view.View;

import com.seldedex.ma2.R;
import com.seldedex.ma2.databinding.CustomLayoutContentBindingImpl;

/**
 * The mapper DataBindingUtil instantiates in its static initializer. The app has one data-binding
 * layout, custom_layout_content, whose root carries the tag "layout/custom_layout_content_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_CUSTOM_LAYOUT_CONTENT = "layout/custom_layout_content_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any other layout id returns null, including the 0 that getLayoutId gives for an unknown tag.
    if (layoutId == R.layout.custom_layout_content) {
      Object tag = view.getTag();
      if (TAG_CUSTOM_LAYOUT_CONTENT.equals(tag)) {
        return new CustomLayoutContentBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException(
          "The tag for custom_layout_content is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // No data-binding layout has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown or null tag gives 0, which getDataBinder then answers with null.
    return TAG_CUSTOM_LAYOUT_CONTENT.equals(tag) ? R.layout.custom_layout_content : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // BR holds only _all (0): the layout declares no variables.
    return id == 0 ? "_all" : null;
  }
}
