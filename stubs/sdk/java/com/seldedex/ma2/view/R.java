// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK view module's resource ids, pointing at the merged app resources.
package com.seldedex.ma2.view;

public final class R {
    private R() {}

    public static final class layout {
        public static final int fragment_nautilus_in_app_browser =
                com.seldedex.ma2.R.layout.fragment_nautilus_in_app_browser;

        private layout() {}
    }
}
