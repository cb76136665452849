package com.seldedex.ma2.core;

public final class R {
    private R() {}

    public static final class array {

        public static int ma2_query_url_schemes = 0x7f030000;

        private array() {}
    }

    public static final class integer {

        public static int ma2_shop_account_app_id = 0x7f0a0023;

        private integer() {}
    }

    public static final class string {

        public static int ma2_api_key = 0x7f120f96;

        public static int ma2_app_package_name = 0x7f120f97;

        public static int ma_feature_unavailable_error_message = 0x7f120fa0;

        public static int ma_feature_unavailable_error_title = 0x7f120fa1;

        public static int ma_feature_uninitialized_error_message = 0x7f120fa2;

        public static int ma_feature_uninitialized_error_title = 0x7f120fa3;

        private string() {}
    }
}
