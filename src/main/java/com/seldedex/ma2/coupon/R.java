package com.seldedex.ma2.coupon;

public final class R {
    private R() {}

    public static final class color {

        public static int colorButtonBackgroundDisable = 0x7f060041;

        public static int colorButtonUseBackground = 0x7f060042;

        public static int colorButtonUseText = 0x7f060043;

        public static int nautilus_coupon_color_state_use = 0x7f060269;

        private color() {}
    }

    public static final class dimen {

        public static int coupon_vertical_margin = 0x7f070064;

        private dimen() {}
    }

    public static final class drawable {

        public static int ma_coupon_detail_add_favorite_button = 0x7f080110;

        public static int ma_coupon_detail_close_button = 0x7f080111;

        public static int ma_coupon_detail_overlay_before_publish = 0x7f080112;

        public static int ma_coupon_detail_overlay_expire = 0x7f080113;

        public static int ma_coupon_detail_overlay_icon_coupon_type_prize = 0x7f080114;

        public static int ma_coupon_detail_overlay_limited = 0x7f080115;

        public static int ma_coupon_detail_overlay_used = 0x7f080116;

        public static int ma_coupon_detail_remove_favorite_button = 0x7f080117;

        public static int ma_coupon_favorite_list_cell_add_favorite_button = 0x7f080118;

        public static int ma_coupon_favorite_list_cell_no_image = 0x7f080119;

        public static int ma_coupon_favorite_list_cell_overlay_before_publish = 0x7f08011a;

        public static int ma_coupon_favorite_list_cell_overlay_expire = 0x7f08011b;

        public static int ma_coupon_favorite_list_cell_overlay_icon_coupon_type_prize = 0x7f08011c;

        public static int ma_coupon_favorite_list_cell_overlay_limited = 0x7f08011d;

        public static int ma_coupon_favorite_list_cell_overlay_used = 0x7f08011e;

        public static int ma_coupon_favorite_list_cell_remove_favorite_button = 0x7f08011f;

        public static int ma_coupon_favorite_list_close_button = 0x7f080120;

        public static int ma_coupon_list_cell_add_favorite_button = 0x7f080121;

        public static int ma_coupon_list_cell_no_image = 0x7f080122;

        public static int ma_coupon_list_cell_overlay_before_publish = 0x7f080123;

        public static int ma_coupon_list_cell_overlay_expire = 0x7f080124;

        public static int ma_coupon_list_cell_overlay_icon_coupon_type_prize = 0x7f080125;

        public static int ma_coupon_list_cell_overlay_limited = 0x7f080126;

        public static int ma_coupon_list_cell_overlay_used = 0x7f080127;

        public static int ma_coupon_list_cell_remove_favorite_button = 0x7f080128;

        public static int ma_coupon_list_open_favorite_list_button = 0x7f080129;

        public static int ma_coupon_use_condition_dialog_close_button = 0x7f08012a;

        private drawable() {}
    }

    public static final class id {

        public static int above_title = 0x7f090019;

        public static int button_barcode = 0x7f0900b5;

        public static int button_coupon_code = 0x7f0900b8;

        public static int button_upper_divider = 0x7f0900c4;

        public static int button_use = 0x7f0900c5;

        public static int cell_footer = 0x7f0900d9;

        public static int checkbox_favorite = 0x7f0900e3;

        public static int checkbox_favorite_wrapper = 0x7f0900e4;

        public static int constraint = 0x7f090100;

        public static int container = 0x7f090102;

        public static int container_available = 0x7f090103;

        public static int container_barcode = 0x7f090104;

        public static int container_barcode_upper_divider = 0x7f090105;

        public static int container_title = 0x7f09010f;

        public static int container_use = 0x7f090110;

        public static int container_use_end_datetime = 0x7f090111;

        public static int container_use_end_datetime_upper_divider = 0x7f090112;

        public static int coupon_detail_expired = 0x7f09012b;

        public static int coupon_list_detail_item_expired = 0x7f09012d;

        public static int fragment_coupon_detail_coupon_code = 0x7f0901a2;

        public static int fragment_coupon_detail_notice = 0x7f0901a3;

        public static int fragment_coupon_detail_notice_hr = 0x7f0901a4;

        public static int fragment_coupon_detail_notice_title = 0x7f0901a5;

        public static int guid_vertical_center = 0x7f0901b3;

        public static int image_view_barcode = 0x7f0901d0;

        public static int image_view_coupon = 0x7f0901d3;

        public static int image_view_coupon_overlay_prize = 0x7f0901d4;

        public static int image_view_overlay = 0x7f0901da;

        public static int list_state_view = 0x7f090216;

        public static int loading_view = 0x7f090218;

        public static int pager = 0x7f09029b;

        public static int recycler = 0x7f0902c5;

        public static int scroll = 0x7f0902f9;

        public static int state_view = 0x7f090370;

        public static int swipe_refresh = 0x7f09037c;

        public static int tab_layout = 0x7f09037e;

        public static int text_view_barcode = 0x7f0903a4;

        public static int text_view_coupon_text = 0x7f0903ab;

        public static int text_view_coupon_usable_text = 0x7f0903ac;

        public static int text_view_end_datetime = 0x7f0903ae;

        public static int text_view_end_datetime_barcode = 0x7f0903af;

        public static int text_view_notice_text = 0x7f0903b4;

        public static int text_view_title = 0x7f0903ca;

        public static int text_view_use_end_datetime = 0x7f0903cb;

        public static int text_view_use_end_datetime_barcode = 0x7f0903cc;

        public static int text_view_use_end_datetime_text = 0x7f0903cd;

        public static int text_view_without_barcode = 0x7f0903ce;

        public static int toolbar = 0x7f0903de;

        public static int view_barcode_shadow = 0x7f090400;

        public static int view_coupon_image_right_divider = 0x7f090407;

        public static int view_coupon_overlay_prize = 0x7f090408;

        public static int view_image_divider = 0x7f09040c;

        public static int view_overlay = 0x7f090411;

        public static int view_without_barcode_upper_divider = 0x7f090424;

        private id() {}
    }

    public static final class integer {

        public static int coupon_api_timer_waiting_mils = 0x7f0a0008;

        private integer() {}
    }

    public static final class layout {

        public static int activity_common_coupon_list = 0x7f0c001d;

        public static int activity_coupon_detail = 0x7f0c001f;

        public static int activity_favorite_coupon_list = 0x7f0c0021;

        public static int fragment_coupon_detail = 0x7f0c006c;

        public static int fragment_coupon_list = 0x7f0c006d;

        public static int fragment_coupon_pager = 0x7f0c006e;

        public static int fragment_coupon_single = 0x7f0c006f;

        public static int fragment_favorite_coupon_list = 0x7f0c0071;

        public static int view_coupon_grid_item = 0x7f0c00f2;

        public static int view_coupon_list_detail_item = 0x7f0c00f3;

        public static int view_coupon_list_item = 0x7f0c00f4;

        private layout() {}
    }
}
