// Stand-in for the Nautilus SDK (vendor SDK, not available): the callbacks of NautilusNotification.RemoteMessageListListener, declared in Java so that the app's listeners may take the list as List or MutableList; a listener without onApiProcessFailure hears it as onFailure.
package com.seldedex.ma2.notification;

import java.util.List;

public interface RemoteMessageListCallbacks {
    void onSuccess(List<NautilusRemoteMessage> result);

    void onFailure(Exception exception);

    default void onApiProcessFailure(NotificationApiError error) {
        onFailure(new Exception(error.toString()));
    }
}
