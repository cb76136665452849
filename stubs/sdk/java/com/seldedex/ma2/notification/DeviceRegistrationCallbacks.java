// Stand-in for the Nautilus SDK (vendor SDK, not available): the callbacks of NautilusNotification.NotificationDeviceRegistrationResponseListener, declared in Java with default bodies so that the app's listeners may override any of them (onFailure taking Exception or Exception?); the SDK reports through the last three, which fall back to onSuccess() and onError().
package com.seldedex.ma2.notification;

public interface DeviceRegistrationCallbacks {
    default void onSuccess() {
    }

    default void onError() {
    }

    /** The device id registered. */
    default void onSuccess(String result) {
        onSuccess();
    }

    default void onApiProcessFailure(NotificationApiError error) {
        onError();
    }

    default void onFailure(Exception exception) {
        onError();
    }
}
