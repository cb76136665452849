/*
 * Binds the custom_activity_valuable_card layout, rooted at a ConstraintLayout, to a holder of
 * nineteen required child views, among them text labels, a barcode image, a ViewPager with a
 * PageIndicator, a SwipeRefreshLayout and a toolbar. inflate creates the tree and delegates to
 * bind. bind resolves every id in a fixed order and abandons at the first absent view, reporting
 * it by resource name. Only when all nineteen are found does it call the private constructor, so
 * callers get either a fully populated holder or an exception.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.PageIndicator;

public final class CustomActivityValuableCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView balance;

  /**
   * This field is typed as a plain View, as are cardInfoView and shopLine. Anything beyond View
   * methods therefore needs a cast by the caller.
   */
  @NonNull
  public final View balanceLine;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final ImageView barcode;

  /**
   * Barrier is a ConstraintLayout helper view. It is bound like the others and must exist in the
   * layout for bind to succeed at all.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView cardCode;

  @NonNull
  public final View cardInfoView;

  @NonNull
  public final AppCompatTextView cardName;

  @NonNull
  public final AppCompatTextView cardNameText;

  /**
   * PageIndicator is the app's own view class from com.seldedex.ma2.view. bind needs the view with
   * this id to be of that class.
   */
  @NonNull
  public final PageIndicator circlePageIndicator;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final TextView expire;

  @NonNull
  public final AppCompatTextView jpyText;

  @NonNull
  public final AppCompatTextView shop;

  @NonNull
  public final View shopLine;

  @NonNull
  public final AppCompatTextView shopText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ViewPager viewPager;

  private CustomActivityValuableCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView balance, @NonNull View balanceLine,
      @NonNull AppCompatTextView balanceText, @NonNull ImageView barcode, @NonNull Barrier barrier,
      @NonNull AppCompatTextView cardCode, @NonNull View cardInfoView,
      @NonNull AppCompatTextView cardName, @NonNull AppCompatTextView cardNameText,
      @NonNull PageIndicator circlePageIndicator, @NonNull ConstraintLayout customProgress,
      @NonNull TextView expire, @NonNull AppCompatTextView jpyText, @NonNull AppCompatTextView shop,
      @NonNull View shopLine, @NonNull AppCompatTextView shopText,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceLine = balanceLine;
    this.balanceText = balanceText;
    this.barcode = barcode;
    this.barrier = barrier;
    this.cardCode = cardCode;
    this.cardInfoView = cardInfoView;
    this.cardName = cardName;
    this.cardNameText = cardNameText;
    this.circlePageIndicator = circlePageIndicator;
    this.customProgress = customProgress;
    this.expire = expire;
    this.jpyText = jpyText;
    this.shop = shop;
    this.shopLine = shopLine;
    this.shopText = shopText;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActivityValuableCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActivityValuableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the root get layout params suited to that parent
    // without joining it yet. Whether it joins is decided by attachToParent just below.
    View root = inflater.inflate(R.layout.custom_activity_valuable_card, parent, false);
    // When attachToParent is true, addView appends the root as the parent's last child. A null
    // parent in that case throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActivityValuableCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order written, which is alphabetical by id, and the first miss wins. If
      // shop_line and view_pager are both missing, the message names shop_line, since it is
      // checked fifteenth and view_pager nineteenth.
      id = R.id.balance;
      AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_line;
      View balanceLine = ViewBindings.findChildViewById(rootView, id);
      if (balanceLine == null) {
        break missingId;
      }

      id = R.id.balance_text;
      AppCompatTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.barcode;
      ImageView barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.card_code;
      AppCompatTextView cardCode = ViewBindings.findChildViewById(rootView, id);
      if (cardCode == null) {
        break missingId;
      }

      id = R.id.card_info_view;
      View cardInfoView = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoView == null) {
        break missingId;
      }

      id = R.id.card_name;
      AppCompatTextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_name_text;
      AppCompatTextView cardNameText = ViewBindings.findChildViewById(rootView, id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.circle_page_indicator;
      // The generic lookup casts to the declared type at assignment. A view with this id but a
      // different class therefore throws ClassCastException rather than taking the missing-view
      // path.
      PageIndicator circlePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.expire;
      TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.jpy_text;
      AppCompatTextView jpyText = ViewBindings.findChildViewById(rootView, id);
      if (jpyText == null) {
        break missingId;
      }

      id = R.id.shop;
      AppCompatTextView shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.shop_line;
      View shopLine = ViewBindings.findChildViewById(rootView, id);
      if (shopLine == null) {
        break missingId;
      }

      id = R.id.shop_text;
      AppCompatTextView shopText = ViewBindings.findChildViewById(rootView, id);
      if (shopText == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check, so a top element other than ConstraintLayout throws
      // ClassCastException even after all nineteen lookups have succeeded.
      return new CustomActivityValuableCardBinding((ConstraintLayout) rootView, balance, balanceLine,
          balanceText, barcode, barrier, cardCode, cardInfoView, cardName, cardNameText,
          circlePageIndicator, customProgress, expire, jpyText, shop, shopLine, shopText,
          swipeRefresh, toolBar, viewPager);
    }
    // Only a break reaches here, with id still holding the lookup that failed. getResourceName
    // turns that number into a readable package:type/entry name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
