/*
 * Binds the custom_fragment_member layout to typed fields, so callers can reach each of its 39
 * child views without calling findViewById themselves. Both inflate variants inflate the layout
 * and pass the new root to bind. bind looks up every required view by resource ID under that root
 * and builds the immutable holder only when all of them are found. If any lookup fails, bind
 * throws a NullPointerException naming the first missing ID in lookup order, so a caller never
 * receives a partly filled object.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;

/**
 * Holds final references to one inflated root and its children. Each field is set once in the
 * private constructor and never reassigned, so a holder always describes the same view tree it was
 * built from.
 */
public final class CustomFragmentMemberBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the root typed as ConstraintLayout
   * without reaching the field directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backChange;

  @NonNull
  public final ImageView backLayout;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView btnFaq;

  @NonNull
  public final ImageView btnHappiness;

  @NonNull
  public final ImageView btnMail;

  @NonNull
  public final ImageView btnMembers;

  @NonNull
  public final ImageView btnStamp;

  @NonNull
  public final ImageView btnStatus;

  @NonNull
  public final ImageView btnVc;

  @NonNull
  public final LinearLayout btnView;

  @NonNull
  public final AppCompatTextView cardNumberTextView;

  @NonNull
  public final ConstraintLayout customProgress;

  @NonNull
  public final AppCompatTextView expiration;

  @NonNull
  public final AppCompatTextView expirationDate;

  @NonNull
  public final AppCompatTextView expirationDatePoint;

  @NonNull
  public final LinearLayout fixedView;

  @NonNull
  public final ConstraintLayout flame;

  @NonNull
  public final ImageView footDummyView;

  /**
   * Declared only as View, so a caller needs a cast before using any method of a more specific
   * widget class.
   */
  @NonNull
  public final View layoutView;

  @NonNull
  public final ImageView membersLogin;

  @NonNull
  public final ImageView myPage;

  @NonNull
  public final AppCompatTextView myPageName;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final AppCompatTextView point;

  @NonNull
  public final AppCompatTextView pointValue;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final AppCompatTextView remainingUpToNextRank;

  /**
   * A Space widget draws nothing and only takes up room in its parent's layout.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView statusRank;

  @NonNull
  public final AppCompatTextView statusRankCandidates;

  @NonNull
  public final AppCompatTextView statusRankCandidatesTitle;

  @NonNull
  public final AppCompatTextView statusRankYear;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ImageView totalPoint;

  @NonNull
  public final TabLayout valuableCardTab;

  @NonNull
  public final ConstraintLayout valuableCardView;

  @NonNull
  public final ViewPager2 viewpagerValuableCard;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for every
   * parameter; this is what makes the NonNull annotations on the fields hold.
   */
  private CustomFragmentMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backChange,
      @NonNull ImageView backLayout, @NonNull ImageView barcodeImageView,
      @NonNull ImageView btnFaq, @NonNull ImageView btnHappiness, @NonNull ImageView btnMail,
      @NonNull ImageView btnMembers, @NonNull ImageView btnStamp, @NonNull ImageView btnStatus,
      @NonNull ImageView btnVc, @NonNull LinearLayout btnView, @NonNull AppCompatTextView cardNumberTextView,
      @NonNull ConstraintLayout customProgress, @NonNull AppCompatTextView expiration,
      @NonNull AppCompatTextView expirationDate, @NonNull AppCompatTextView expirationDatePoint,
      @NonNull LinearLayout fixedView, @NonNull ConstraintLayout flame, @NonNull ImageView footDummyView,
      @NonNull View layoutView, @NonNull ImageView membersLogin, @NonNull ImageView myPage,
      @NonNull AppCompatTextView myPageName, @NonNull NestedScrollView nestedScroll,
      @NonNull AppCompatTextView point, @NonNull AppCompatTextView pointValue,
      @NonNull ImageView rankIcon, @NonNull AppCompatTextView remainingUpToNextRank,
      @NonNull Space space, @NonNull AppCompatTextView statusRank,
      @NonNull AppCompatTextView statusRankCandidates,
      @NonNull AppCompatTextView statusRankCandidatesTitle, @NonNull AppCompatTextView statusRankYear,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolBar,
      @NonNull ImageView totalPoint, @NonNull TabLayout valuableCardTab,
      @NonNull ConstraintLayout valuableCardView, @NonNull ViewPager2 viewpagerValuableCard) {
    // Parameters are assigned by position. Many of them share the type ImageView, so swapping two
    // arguments in bind would still compile but would wire a field to the wrong view.
    this.rootView = rootView;
    this.backChange = backChange;
    this.backLayout = backLayout;
    this.barcodeImageView = barcodeImageView;
    this.btnFaq = btnFaq;
    this.btnHappiness = btnHappiness;
    this.btnMail = btnMail;
    this.btnMembers = btnMembers;
    this.btnStamp = btnStamp;
    this.btnStatus = btnStatus;
    this.btnVc = btnVc;
    this.btnView = btnView;
    this.cardNumberTextView = cardNumberTextView;
    this.customProgress = customProgress;
    this.expiration = expiration;
    this.expirationDate = expirationDate;
    this.expirationDatePoint = expirationDatePoint;
    this.fixedView = fixedView;
    this.flame = flame;
    this.footDummyView = footDummyView;
    this.layoutView = layoutView;
    this.membersLogin = membersLogin;
    this.myPage = myPage;
    this.myPageName = myPageName;
    this.nestedScroll = nestedScroll;
    this.point = point;
    this.pointValue = pointValue;
    this.rankIcon = rankIcon;
    this.remainingUpToNextRank = remainingUpToNextRank;
    this.space = space;
    this.statusRank = statusRank;
    this.statusRankCandidates = statusRankCandidates;
    this.statusRankCandidatesTitle = statusRankCandidatesTitle;
    this.statusRankYear = statusRankYear;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    this.totalPoint = totalPoint;
    this.valuableCardTab = valuableCardTab;
    this.valuableCardView = valuableCardView;
    this.viewpagerValuableCard = viewpagerValuableCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches manually afterwards. With true, LayoutInflater
    // returns the parent rather than the inflated view, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.custom_fragment_member, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFragmentMemberBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error path knows which view was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out and falls through to the throw below, while
    // full success returns from inside the block. There is no other way out.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. If btn_faq were absent, for
      // example, the block would exit with id equal to R.id.btn_faq after the first three lookups
      // succeeded, and the later IDs would never be checked.
      id = R.id.back_change;
      // findChildViewById returns null when nothing under rootView has the ID. The result is typed
      // by the assignment target, so a view of the wrong class fails with ClassCastException
      // rather than null.
      ImageView backChange = ViewBindings.findChildViewById(rootView, id);
      if (backChange == null) {
        break missingId;
      }

      id = R.id.back_layout;
      ImageView backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.barcode_image_view;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.btn_faq;
      ImageView btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btn_happiness;
      ImageView btnHappiness = ViewBindings.findChildViewById(rootView, id);
      if (btnHappiness == null) {
        break missingId;
      }

      id = R.id.btn_mail;
      ImageView btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btn_members;
      ImageView btnMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.id.btn_stamp;
      ImageView btnStamp = ViewBindings.findChildViewById(rootView, id);
      if (btnStamp == null) {
        break missingId;
      }

      id = R.id.btn_status;
      ImageView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.btn_vc;
      ImageView btnVc = ViewBindings.findChildViewById(rootView, id);
      if (btnVc == null) {
        break missingId;
      }

      id = R.id.btn_view;
      LinearLayout btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.card_number_text_view;
      AppCompatTextView cardNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextView == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ConstraintLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.expiration;
      AppCompatTextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expiration_date;
      AppCompatTextView expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.expiration_date_point;
      AppCompatTextView expirationDatePoint = ViewBindings.findChildViewById(rootView, id);
      if (expirationDatePoint == null) {
        break missingId;
      }

      id = R.id.fixed_view;
      LinearLayout fixedView = ViewBindings.findChildViewById(rootView, id);
      if (fixedView == null) {
        break missingId;
      }

      id = R.id.flame;
      ConstraintLayout flame = ViewBindings.findChildViewById(rootView, id);
      if (flame == null) {
        break missingId;
      }

      id = R.id.foot_dummy_view;
      ImageView footDummyView = ViewBindings.findChildViewById(rootView, id);
      if (footDummyView == null) {
        break missingId;
      }

      id = R.id.layout_view;
      // Fetched as a plain View, so any widget class with this ID is accepted here.
      View layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.members_login;
      ImageView membersLogin = ViewBindings.findChildViewById(rootView, id);
      if (membersLogin == null) {
        break missingId;
      }

      id = R.id.my_page;
      ImageView myPage = ViewBindings.findChildViewById(rootView, id);
      if (myPage == null) {
        break missingId;
      }

      id = R.id.my_page_name;
      AppCompatTextView myPageName = ViewBindings.findChildViewById(rootView, id);
      if (myPageName == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.point;
      AppCompatTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.point_value;
      AppCompatTextView pointValue = ViewBindings.findChildViewById(rootView, id);
      if (pointValue == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.remaining_up_to_next_rank;
      AppCompatTextView remainingUpToNextRank = ViewBindings.findChildViewById(rootView, id);
      if (remainingUpToNextRank == null) {
        break missingId;
      }

      id = R.id.space;
      // The Space lookup is as strict as the others: a layout without this ID fails bind even
      // though the view draws nothing.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.status_rank;
      AppCompatTextView statusRank = ViewBindings.findChildViewById(rootView, id);
      if (statusRank == null) {
        break missingId;
      }

      id = R.id.status_rank_candidates;
      AppCompatTextView statusRankCandidates = ViewBindings.findChildViewById(rootView, id);
      if (statusRankCandidates == null) {
        break missingId;
      }

      id = R.id.status_rank_candidates_title;
      AppCompatTextView statusRankCandidatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusRankCandidatesTitle == null) {
        break missingId;
      }

      id = R.id.status_rank_year;
      AppCompatTextView statusRankYear = ViewBindings.findChildViewById(rootView, id);
      if (statusRankYear == null) {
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

      id = R.id.total_point;
      ImageView totalPoint = ViewBindings.findChildViewById(rootView, id);
      if (totalPoint == null) {
        break missingId;
      }

      id = R.id.valuable_card_tab;
      TabLayout valuableCardTab = ViewBindings.findChildViewById(rootView, id);
      if (valuableCardTab == null) {
        break missingId;
      }

      id = R.id.valuable_card_view;
      ConstraintLayout valuableCardView = ViewBindings.findChildViewById(rootView, id);
      if (valuableCardView == null) {
        break missingId;
      }

      id = R.id.viewpager_valuable_card;
      // Last lookup; once it succeeds, all 39 children are known to be non-null.
      ViewPager2 viewpagerValuableCard = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerValuableCard == null) {
        break missingId;
      }

      // The cast is checked only now, after every lookup has passed, so a wrongly typed root is
      // reported as a ClassCastException rather than as a missing view.
      return new CustomFragmentMemberBinding((ConstraintLayout) rootView, backChange, backLayout,
          barcodeImageView, btnFaq, btnHappiness, btnMail, btnMembers, btnStamp, btnStatus, btnVc,
          btnView, cardNumberTextView, customProgress, expiration, expirationDate,
          expirationDatePoint, fixedView, flame, footDummyView, layoutView, membersLogin, myPage,
          myPageName, nestedScroll, point, pointValue, rankIcon, remainingUpToNextRank, space,
          statusRank, statusRankCandidates, statusRankCandidatesTitle, statusRankYear,
          swipeRefresh, toolBar, totalPoint, valuableCardTab, valuableCardView,
          viewpagerValuableCard);
    }
    // Reached only through a break, with id still set to the failed lookup. getResourceName turns
    // it into a readable name and itself throws Resources.NotFoundException if the ID is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message carries the resource name, so
    // no holder with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
