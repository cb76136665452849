/*
 * Binds the views of the custom_fragment_raffine_top layout to typed fields, so callers reach them
 * without doing their own lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind finds each required child by id in a fixed order and stops at the first one
 * that is absent. Only when every child is found does bind call the private constructor, which
 * stores them with the root in final fields. getRoot then returns that root so the caller can
 * display or attach it.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;

/**
 * An instance can only come from bind, because the constructor is private. Each field is final and
 * non-null once built, so a holder of the binding never needs null checks and never sees a field
 * change.
 */
public final class CustomFragmentRaffineTopBinding implements ViewBinding {
  /**
   * This is the exact view passed to bind, narrowed to ConstraintLayout. It is kept private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerCarouselView;

  /**
   * This field is filled from R.id.banner_list_load_progress. Snake_case ids map to camelCase
   * field names, while ids already in camelCase, such as bannerCarouselView, keep their spelling
   * unchanged.
   */
  @NonNull
  public final ProgressBar bannerListLoadProgress;

  @NonNull
  public final RelativeLayout bannerListView;

  @NonNull
  public final ProgressBar bannerLoadProgress;

  @NonNull
  public final TextView bannerTitleView;

  @NonNull
  public final ConstraintLayout bookingArea;

  @NonNull
  public final ImageView bookingArrow;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingHistoryTitle;

  /**
   * The declared type must match the class of the view the layout places at R.id.bookingShopImage.
   * If it does not, the typed assignment in bind fails with ClassCastException rather than with
   * the missing-view error.
   */
  @NonNull
  public final ShapeableImageView bookingShopImage;

  @NonNull
  public final TextView bookingShopName;

  @NonNull
  public final TextView bookingTitle;

  @NonNull
  public final LinearLayout bookingTitleView;

  @NonNull
  public final TextView bookingUserName;

  @NonNull
  public final LinearLayout bookingView;

  @NonNull
  public final LinearLayout containerCampaign;

  @NonNull
  public final LinearLayout containerCampaignList;

  @NonNull
  public final TextView contentButtonMore;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final ProgressBar couponLoadProgress;

  @NonNull
  public final RelativeLayout couponView;

  @NonNull
  public final TabLayout indicatorCoupon;

  @NonNull
  public final TabLayout indicatorShop;

  @NonNull
  public final ImageView locationSetting;

  @NonNull
  public final TextView locationSettingMessage;

  @NonNull
  public final ImageView membersLogin;

  /**
   * nestedScroll and swipeRefresh are both looked up as descendants of the root, like every other
   * field, so neither of them can be the root view itself.
   */
  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ImageView nextPageBtnCoupon;

  @NonNull
  public final ImageView nextPageBtnShop;

  @NonNull
  public final LinearLayout noticeContentLayout;

  @NonNull
  public final ProgressBar noticeContentLoadProgress;

  @NonNull
  public final RecyclerView noticeContentRecyclerview;

  @NonNull
  public final TextView noticeContentTitle;

  /**
   * This field is bound from the id R.id.other, and its name is simply that id.
   */
  @NonNull
  public final ImageView other;

  @NonNull
  public final ImageView prevPageBtnCoupon;

  @NonNull
  public final ImageView prevPageBtnShop;

  @NonNull
  public final LinearLayout registerMemberView;

  @NonNull
  public final LinearLayout shopNoListView;

  @NonNull
  public final LinearLayout shopNoLocationView;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final LinearLayout shopView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * CustomFragmentSettingBinding also binds R.id.tool_bar. Each lookup only searches its own
   * root's tree, so the same id in different layouts yields separate views.
   */
  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ProgressBar topLoadProgress;

  @NonNull
  public final ViewPager2 viewpagerCoupon;

  @NonNull
  public final ViewPager2 viewpagerShop;

  /**
   * The parameter order must match the argument order in bind's final call. Adding a view means
   * changing the field, this parameter, its assignment and the lookup in bind together. Otherwise
   * two views of the same type could be swapped silently, with no compile error.
   */
  private CustomFragmentRaffineTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerCarouselView, @NonNull ProgressBar bannerListLoadProgress,
      @NonNull RelativeLayout bannerListView, @NonNull ProgressBar bannerLoadProgress,
      @NonNull TextView bannerTitleView, @NonNull ConstraintLayout bookingArea,
      @NonNull ImageView bookingArrow, @NonNull TextView bookingDate,
      @NonNull TextView bookingHistoryTitle, @NonNull ShapeableImageView bookingShopImage,
      @NonNull TextView bookingShopName, @NonNull TextView bookingTitle,
      @NonNull LinearLayout bookingTitleView, @NonNull TextView bookingUserName,
      @NonNull LinearLayout bookingView, @NonNull LinearLayout containerCampaign,
      @NonNull LinearLayout containerCampaignList, @NonNull TextView contentButtonMore,
      @NonNull ConstraintLayout couponLayout, @NonNull ProgressBar couponLoadProgress,
      @NonNull RelativeLayout couponView, @NonNull TabLayout indicatorCoupon,
      @NonNull TabLayout indicatorShop, @NonNull ImageView locationSetting,
      @NonNull TextView locationSettingMessage, @NonNull ImageView membersLogin,
      @NonNull NestedScrollView nestedScroll, @NonNull ImageView nextPageBtnCoupon,
      @NonNull ImageView nextPageBtnShop, @NonNull LinearLayout noticeContentLayout,
      @NonNull ProgressBar noticeContentLoadProgress,
      @NonNull RecyclerView noticeContentRecyclerview, @NonNull TextView noticeContentTitle,
      @NonNull ImageView other, @NonNull ImageView prevPageBtnCoupon,
      @NonNull ImageView prevPageBtnShop, @NonNull LinearLayout registerMemberView,
      @NonNull LinearLayout shopNoListView, @NonNull LinearLayout shopNoLocationView,
      @NonNull TextView shopTitle, @NonNull LinearLayout shopView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolBar,
      @NonNull ProgressBar topLoadProgress, @NonNull ViewPager2 viewpagerCoupon,
      @NonNull ViewPager2 viewpagerShop) {
    this.rootView = rootView;
    this.bannerCarouselView = bannerCarouselView;
    this.bannerListLoadProgress = bannerListLoadProgress;
    this.bannerListView = bannerListView;
    this.bannerLoadProgress = bannerLoadProgress;
    this.bannerTitleView = bannerTitleView;
    this.bookingArea = bookingArea;
    this.bookingArrow = bookingArrow;
    this.bookingDate = bookingDate;
    this.bookingHistoryTitle = bookingHistoryTitle;
    this.bookingShopImage = bookingShopImage;
    this.bookingShopName = bookingShopName;
    this.bookingTitle = bookingTitle;
    this.bookingTitleView = bookingTitleView;
    this.bookingUserName = bookingUserName;
    this.bookingView = bookingView;
    this.containerCampaign = containerCampaign;
    this.containerCampaignList = containerCampaignList;
    this.contentButtonMore = contentButtonMore;
    this.couponLayout = couponLayout;
    this.couponLoadProgress = couponLoadProgress;
    this.couponView = couponView;
    this.indicatorCoupon = indicatorCoupon;
    this.indicatorShop = indicatorShop;
    this.locationSetting = locationSetting;
    this.locationSettingMessage = locationSettingMessage;
    this.membersLogin = membersLogin;
    this.nestedScroll = nestedScroll;
    this.nextPageBtnCoupon = nextPageBtnCoupon;
    this.nextPageBtnShop = nextPageBtnShop;
    this.noticeContentLayout = noticeContentLayout;
    this.noticeContentLoadProgress = noticeContentLoadProgress;
    this.noticeContentRecyclerview = noticeContentRecyclerview;
    this.noticeContentTitle = noticeContentTitle;
    this.other = other;
    this.prevPageBtnCoupon = prevPageBtnCoupon;
    this.prevPageBtnShop = prevPageBtnShop;
    this.registerMemberView = registerMemberView;
    this.shopNoListView = shopNoListView;
    this.shopNoLocationView = shopNoLocationView;
    this.shopTitle = shopTitle;
    this.shopView = shopView;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    this.topLoadProgress = topLoadProgress;
    this.viewpagerCoupon = viewpagerCoupon;
    this.viewpagerShop = viewpagerShop;
  }

  /**
   * Returns the same root object on every call, typed as ConstraintLayout and not as a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot create layout params for the root. The layout_* attributes
   * on the root element are therefore dropped until a caller attaches it somewhere.
   */
  @NonNull
  public static CustomFragmentRaffineTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. If the layout lacks any required view, the
   * NullPointerException from bind passes straight through to the caller.
   */
  @NonNull
  public static CustomFragmentRaffineTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. Passing parent with false lets the inflater build
    // layout params from the parent without adding the view. Attaching is then done explicitly, so
    // the method always gets the layout's own root back rather than the parent.
    View root = inflater.inflate(R.layout.custom_fragment_raffine_top, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. When it is false, parent is only used to build layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Turns an already inflated custom_fragment_raffine_top tree into a binding. rootView has to be
   * that layout's ConstraintLayout root, and every required id has to exist somewhere beneath it.
   */
  @NonNull
  public static CustomFragmentRaffineTopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // Checks run top to bottom, so if both bookingDate and shopTitle are absent, R.id.bookingDate
    // is reported, because it is checked first. A later missing view stays unreported until the
    // earlier one is present.
    missingId: {
      id = R.id.bannerCarouselView;
      // findChildViewById searches rootView's child views and their descendants, not rootView
      // itself, and returns null when nothing has that id. The null check below depends on that
      // null result.
      LinearLayout bannerCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCarouselView == null) {
        break missingId;
      }

      id = R.id.banner_list_load_progress;
      ProgressBar bannerListLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (bannerListLoadProgress == null) {
        break missingId;
      }

      id = R.id.bannerListView;
      RelativeLayout bannerListView = ViewBindings.findChildViewById(rootView, id);
      if (bannerListView == null) {
        break missingId;
      }

      id = R.id.banner_load_progress;
      ProgressBar bannerLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (bannerLoadProgress == null) {
        break missingId;
      }

      id = R.id.bannerTitleView;
      TextView bannerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitleView == null) {
        break missingId;
      }

      id = R.id.booking_area;
      ConstraintLayout bookingArea = ViewBindings.findChildViewById(rootView, id);
      if (bookingArea == null) {
        break missingId;
      }

      id = R.id.booking_arrow;
      ImageView bookingArrow = ViewBindings.findChildViewById(rootView, id);
      if (bookingArrow == null) {
        break missingId;
      }

      id = R.id.bookingDate;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.bookingHistoryTitle;
      TextView bookingHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingHistoryTitle == null) {
        break missingId;
      }

      id = R.id.bookingShopImage;
      // The lookup's result is cast to whatever type the local declares. A view of another class
      // here throws ClassCastException at this assignment.
      ShapeableImageView bookingShopImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingShopImage == null) {
        break missingId;
      }

      id = R.id.bookingShopName;
      TextView bookingShopName = ViewBindings.findChildViewById(rootView, id);
      if (bookingShopName == null) {
        break missingId;
      }

      id = R.id.bookingTitle;
      TextView bookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingTitle == null) {
        break missingId;
      }

      id = R.id.bookingTitleView;
      LinearLayout bookingTitleView = ViewBindings.findChildViewById(rootView, id);
      if (bookingTitleView == null) {
        break missingId;
      }

      id = R.id.bookingUserName;
      TextView bookingUserName = ViewBindings.findChildViewById(rootView, id);
      if (bookingUserName == null) {
        break missingId;
      }

      id = R.id.bookingView;
      LinearLayout bookingView = ViewBindings.findChildViewById(rootView, id);
      if (bookingView == null) {
        break missingId;
      }

      id = R.id.container_campaign;
      LinearLayout containerCampaign = ViewBindings.findChildViewById(rootView, id);
      if (containerCampaign == null) {
        break missingId;
      }

      id = R.id.container_campaign_list;
      LinearLayout containerCampaignList = ViewBindings.findChildViewById(rootView, id);
      if (containerCampaignList == null) {
        break missingId;
      }

      id = R.id.content_button_more;
      TextView contentButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (contentButtonMore == null) {
        break missingId;
      }

      id = R.id.couponLayout;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_load_progress;
      ProgressBar couponLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (couponLoadProgress == null) {
        break missingId;
      }

      id = R.id.couponView;
      RelativeLayout couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.indicatorCoupon;
      TabLayout indicatorCoupon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCoupon == null) {
        break missingId;
      }

      id = R.id.indicatorShop;
      TabLayout indicatorShop = ViewBindings.findChildViewById(rootView, id);
      if (indicatorShop == null) {
        break missingId;
      }

      id = R.id.locationSetting;
      ImageView locationSetting = ViewBindings.findChildViewById(rootView, id);
      if (locationSetting == null) {
        break missingId;
      }

      id = R.id.locationSettingMessage;
      TextView locationSettingMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingMessage == null) {
        break missingId;
      }

      id = R.id.members_login;
      ImageView membersLogin = ViewBindings.findChildViewById(rootView, id);
      if (membersLogin == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.nextPageBtnCoupon;
      ImageView nextPageBtnCoupon = ViewBindings.findChildViewById(rootView, id);
      if (nextPageBtnCoupon == null) {
        break missingId;
      }

      id = R.id.nextPageBtnShop;
      ImageView nextPageBtnShop = ViewBindings.findChildViewById(rootView, id);
      if (nextPageBtnShop == null) {
        break missingId;
      }

      id = R.id.notice_content_layout;
      LinearLayout noticeContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentLayout == null) {
        break missingId;
      }

      id = R.id.notice_content_load_progress;
      ProgressBar noticeContentLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentLoadProgress == null) {
        break missingId;
      }

      id = R.id.notice_content_recyclerview;
      RecyclerView noticeContentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentRecyclerview == null) {
        break missingId;
      }

      id = R.id.notice_content_title;
      TextView noticeContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTitle == null) {
        break missingId;
      }

      id = R.id.other;
      ImageView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.prevPageBtnCoupon;
      ImageView prevPageBtnCoupon = ViewBindings.findChildViewById(rootView, id);
      if (prevPageBtnCoupon == null) {
        break missingId;
      }

      id = R.id.prevPageBtnShop;
      ImageView prevPageBtnShop = ViewBindings.findChildViewById(rootView, id);
      if (prevPageBtnShop == null) {
        break missingId;
      }

      id = R.id.register_member_view;
      LinearLayout registerMemberView = ViewBindings.findChildViewById(rootView, id);
      if (registerMemberView == null) {
        break missingId;
      }

      id = R.id.shopNoListView;
      LinearLayout shopNoListView = ViewBindings.findChildViewById(rootView, id);
      if (shopNoListView == null) {
        break missingId;
      }

      id = R.id.shopNoLocationView;
      LinearLayout shopNoLocationView = ViewBindings.findChildViewById(rootView, id);
      if (shopNoLocationView == null) {
        break missingId;
      }

      id = R.id.shopTitle;
      TextView shopTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopTitle == null) {
        break missingId;
      }

      id = R.id.shopView;
      LinearLayout shopView = ViewBindings.findChildViewById(rootView, id);
      if (shopView == null) {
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

      id = R.id.top_load_progress;
      ProgressBar topLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (topLoadProgress == null) {
        break missingId;
      }

      id = R.id.viewpagerCoupon;
      ViewPager2 viewpagerCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerCoupon == null) {
        break missingId;
      }

      id = R.id.viewpagerShop;
      ViewPager2 viewpagerShop = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerShop == null) {
        break missingId;
      }

      // This line is reached only after every lookup above has succeeded, so no argument is null.
      // rootView is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException here.
      return new CustomFragmentRaffineTopBinding((ConstraintLayout) rootView, bannerCarouselView,
          bannerListLoadProgress, bannerListView, bannerLoadProgress, bannerTitleView, bookingArea,
          bookingArrow, bookingDate, bookingHistoryTitle, bookingShopImage, bookingShopName,
          bookingTitle, bookingTitleView, bookingUserName, bookingView, containerCampaign,
          containerCampaignList, contentButtonMore, couponLayout, couponLoadProgress, couponView,
          indicatorCoupon, indicatorShop, locationSetting, locationSettingMessage, membersLogin,
          nestedScroll, nextPageBtnCoupon, nextPageBtnShop, noticeContentLayout,
          noticeContentLoadProgress, noticeContentRecyclerview, noticeContentTitle, other,
          prevPageBtnCoupon, prevPageBtnShop, registerMemberView, shopNoListView,
          shopNoLocationView, shopTitle, shopView, swipeRefresh, toolBar, topLoadProgress,
          viewpagerCoupon, viewpagerShop);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // "package:type/entry" name for the message. The local variable can share the label's name
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind throws instead of returning null or a partly filled binding. Callers therefore
    // either get every view or get nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
