package com.seldedex.ma2.content;

public final class R {
    private R() {}

    public static final class dimen {

        public static int content_vertical_margin = 0x7f070063;

        private dimen() {}
    }

    public static final class drawable {

        public static int ma_contents_detail_add_favorite_button = 0x7f080106;

        public static int ma_contents_detail_remove_favorite_button = 0x7f080107;

        public static int ma_contents_favorite_list_cell_add_favorite_button = 0x7f080108;

        public static int ma_contents_favorite_list_cell_no_image = 0x7f080109;

        public static int ma_contents_favorite_list_cell_remove_favorite_button = 0x7f08010a;

        public static int ma_contents_favorite_list_close_button = 0x7f08010b;

        public static int ma_contents_list_cell_add_favorite_button = 0x7f08010c;

        public static int ma_contents_list_cell_no_image = 0x7f08010d;

        public static int ma_contents_list_cell_remove_favorite_button = 0x7f08010e;

        public static int ma_contents_list_open_favorite_list_button = 0x7f08010f;

        private drawable() {}
    }

    public static final class id {

        public static int above_title = 0x7f090019;

        public static int button_action = 0x7f0900b4;

        public static int cell_footer = 0x7f0900d9;

        public static int checkbox_favorite = 0x7f0900e3;

        public static int constraint = 0x7f090100;

        public static int container = 0x7f090102;

        public static int footer = 0x7f09019e;

        public static int image_view_content = 0x7f0901d2;

        public static int list_state_view = 0x7f090216;

        public static int loading_view = 0x7f090218;

        public static int pager = 0x7f09029b;

        public static int pager_container = 0x7f09029c;

        public static int recycler = 0x7f0902c5;

        public static int scroll = 0x7f0902f9;

        public static int state_view = 0x7f090370;

        public static int swipe_refresh = 0x7f09037c;

        public static int tab_layout = 0x7f09037e;

        public static int text_view_category = 0x7f0903a8;

        public static int text_view_content_text = 0x7f0903aa;

        public static int text_view_publish_start_datetime = 0x7f0903bd;

        public static int text_view_title = 0x7f0903ca;

        public static int toolbar = 0x7f0903de;

        public static int view_footer_shadow = 0x7f09040b;

        private id() {}
    }

    public static final class integer {

        public static int content_api_timer_waiting_mils = 0x7f0a0007;

        private integer() {}
    }

    public static final class layout {

        public static int activity_common_content_list_pager = 0x7f0c001c;

        public static int activity_content_detail = 0x7f0c001e;

        public static int activity_favorite_content_list = 0x7f0c0020;

        public static int fragment_common_content_list_pager = 0x7f0c0068;

        public static int fragment_common_content_list_single = 0x7f0c0069;

        public static int fragment_content_detail = 0x7f0c006a;

        public static int fragment_content_list = 0x7f0c006b;

        public static int fragment_favorite_content_list = 0x7f0c0070;

        public static int view_content_list_item = 0x7f0c00f1;

        private layout() {}
    }
}
