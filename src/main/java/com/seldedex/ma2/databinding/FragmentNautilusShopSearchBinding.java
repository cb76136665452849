/*
 * Binds the fragment_nautilus_shop_search layout, whose CoordinatorLayout root holds sixteen
 * required children. Among them are MaterialButtons, FrameLayout containers, ConstraintLayout
 * sections, a RecyclerView, a FloatingActionButton and a toolbar of the app's
 * NautilusShopSearchBar type. Both inflate overloads create the tree and pass it to bind. bind
 * looks up every child in a fixed order and builds the binding only when all are found; otherwise
 * it throws an exception naming the first missing ID. The fields are final and set once in the
 * constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar;

public final class FragmentNautilusShopSearchBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout; getRoot returns it for the caller to install as its content view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final View bottomSheetDivider;

  @NonNull
  public final View bottomSheetShadow;

  @NonNull
  public final MaterialButton buttonSearchConditionClear;

  @NonNull
  public final MaterialButton buttonShowList;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout contentHandle;

  @NonNull
  public final View contentHandleView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Bound as-is with no adapter or layout manager set here; a RecyclerView lays out nothing until
   * it has a layout manager.
   */
  @NonNull
  public final RecyclerView recyclerViewTag;

  @NonNull
  public final ConstraintLayout searchConditionContainer;

  @NonNull
  public final FrameLayout shopListContainer;

  @NonNull
  public final TextView textViewTagTitle;

  /**
   * Typed as NautilusShopSearchBar, so if the view with ID toolbar is some other class, the lookup
   * in bind fails with ClassCastException, not a missing-ID error.
   */
  @NonNull
  public final NautilusShopSearchBar toolbar;

  /**
   * Private; only bind calls it, after all sixteen lookups succeed, so no public field is ever
   * null.
   */
  private FragmentNautilusShopSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull View bottomSheetDivider,
      @NonNull View bottomSheetShadow, @NonNull MaterialButton buttonSearchConditionClear,
      @NonNull MaterialButton buttonShowList, @NonNull LinearLayout container,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout contentHandle,
      @NonNull View contentHandleView, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout mapContainer, @NonNull RecyclerView recyclerViewTag,
      @NonNull ConstraintLayout searchConditionContainer, @NonNull FrameLayout shopListContainer,
      @NonNull TextView textViewTagTitle, @NonNull NautilusShopSearchBar toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetDivider = bottomSheetDivider;
    this.bottomSheetShadow = bottomSheetShadow;
    this.buttonSearchConditionClear = buttonSearchConditionClear;
    this.buttonShowList = buttonShowList;
    this.container = container;
    this.contentContainer = contentContainer;
    this.contentHandle = contentHandle;
    this.contentHandleView = contentHandleView;
    this.fab = fab;
    this.mapContainer = mapContainer;
    this.recyclerViewTag = recyclerViewTag;
    this.searchConditionContainer = searchConditionContainer;
    this.shopListContainer = shopListContainer;
    this.textViewTagTitle = textViewTagTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same CoordinatorLayout on every call; no new view is created.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout params; attaching is done by hand, and
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a layout missing a child has already been attached
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Each break leaves this labelled block with id set to the ID that was not found; only the
    // return inside is reached when every child exists.
    missingId: {
      // Lookups follow alphabetical ID order from bottom_sheet to toolbar; when several are
      // absent, only the earliest in that order is reported.
      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_divider;
      View bottomSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDivider == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_shadow;
      View bottomSheetShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShadow == null) {
        break missingId;
      }

      id = R.id.button_search_condition_clear;
      MaterialButton buttonSearchConditionClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchConditionClear == null) {
        break missingId;
      }

      id = R.id.button_show_list;
      MaterialButton buttonShowList = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowList == null) {
        break missingId;
      }

      // The ID is the plain name container; the first view found with this ID under rootView is
      // the one that gets bound.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_handle;
      FrameLayout contentHandle = ViewBindings.findChildViewById(rootView, id);
      if (contentHandle == null) {
        break missingId;
      }

      id = R.id.content_handle_view;
      View contentHandleView = ViewBindings.findChildViewById(rootView, id);
      if (contentHandleView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_tag;
      RecyclerView recyclerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTag == null) {
        break missingId;
      }

      id = R.id.search_condition_container;
      ConstraintLayout searchConditionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchConditionContainer == null) {
        break missingId;
      }

      id = R.id.shop_list_container;
      FrameLayout shopListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopListContainer == null) {
        break missingId;
      }

      id = R.id.text_view_tag_title;
      TextView textViewTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NautilusShopSearchBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only here, after all children are found, so a root
      // of another type surfaces as ClassCastException at this point.
      return new FragmentNautilusShopSearchBinding((CoordinatorLayout) rootView, bottomSheet,
          bottomSheetDivider, bottomSheetShadow, buttonSearchConditionClear, buttonShowList,
          container, contentContainer, contentHandle, contentHandleView, fab, mapContainer,
          recyclerViewTag, searchConditionContainer, shopListContainer, textViewTagTitle, toolbar);
    }
    // getResourceName gives the package:type/entry form of the missing ID; for example, if only
    // fab is absent, the message ends in id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
