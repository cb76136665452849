// Stand-in for the Nautilus SDK (vendor SDK, not available): the callbacks of NautilusBanner.CategoryListResponseListener, declared in Java so that the app's listeners may take the list as List or MutableList.
package com.seldedex.ma2.banner;

import java.util.List;

public interface BannerCategoryListCallbacks {
    void onSuccess(List<BannerCategory> result);

    void onFailure(Exception exception);

    void onApiProcessFailure(BannerApiError error);
}
