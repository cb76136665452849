package com.seldedex.ma2.banner;

public final class R {
    private R() {}

    public static final class drawable {

        public static int ma_banner_placeholder_image = 0x7f080105;

        private drawable() {}
    }

    public static final class id {

        public static int constraint = 0x7f090100;

        public static int item_image = 0x7f0901ee;

        public static int list = 0x7f090212;

        public static int page_indicator = 0x7f090299;

        public static int pager = 0x7f09029b;

        private id() {}
    }

    public static final class layout {

        public static int view_banner_carousel = 0x7f0c00ee;

        public static int view_banner_item = 0x7f0c00ef;

        public static int view_banner_list = 0x7f0c00f0;

        private layout() {}
    }
}
