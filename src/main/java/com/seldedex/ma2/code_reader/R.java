package com.seldedex.ma2.code_reader;

public final class R {
    private R() {}

    public static final class drawable {

        public static int description_rounded_border = 0x7f0800bc;

        private drawable() {}
    }

    public static final class id {

        public static int nautilus_code_reader_description = 0x7f090264;

        public static int nautilus_code_reader_detector = 0x7f090265;

        public static int toolbar = 0x7f0903de;

        private id() {}
    }

    public static final class layout {

        public static int fragment_nautilus_code_reader = 0x7f0c0076;

        private layout() {}
    }
}
