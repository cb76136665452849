/*
 * Binds the custom_rowdata_nearby_shops_dialog layout, a RelativeLayout root holding two TextViews
 * for a shop's distance and name, so a caller can fill them without ID lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind finds both children in order and throws
 * naming the first one that is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomRowdataNearbyShopsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nearbyShopsRowDistance;

  @NonNull
  public final TextView nearbyShopsRowName;

  private CustomRowdataNearbyShopsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nearbyShopsRowDistance, @NonNull TextView nearbyShopsRowName) {
    this.rootView = rootView;
    this.nearbyShopsRowDistance = nearbyShopsRowDistance;
    this.nearbyShopsRowName = nearbyShopsRowName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRowdataNearbyShopsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only for layout params and attaches by hand afterwards; attachToParent true with
   * a null parent fails at addView.
   */
  @NonNull
  public static CustomRowdataNearbyShopsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_rowdata_nearby_shops_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRowdataNearbyShopsDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // id keeps the last ID tried, so after a break it names the missing view; distance is checked
    // before name, so it is reported first when both are missing.
    missingId: {
      id = R.id.nearby_shops_row_distance;
      TextView nearbyShopsRowDistance = ViewBindings.findChildViewById(rootView, id);
      if (nearbyShopsRowDistance == null) {
        break missingId;
      }

      id = R.id.nearby_shops_row_name;
      TextView nearbyShopsRowName = ViewBindings.findChildViewById(rootView, id);
      if (nearbyShopsRowName == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and runs only after both children are found.
      return new CustomRowdataNearbyShopsDialogBinding((RelativeLayout) rootView,
          nearbyShopsRowDistance, nearbyShopsRowName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
