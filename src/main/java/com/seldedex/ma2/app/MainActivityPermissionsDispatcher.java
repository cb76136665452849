/*
 * Routes MainActivity's location request through the runtime permission flow.
 * requestLocationWithPermissionCheck runs requestLocation at once when both permissions are held,
 * otherwise it shows the rationale or asks the system directly. The activity must forward the
 * system's answer to onRequestPermissionsResult, which then calls requestLocation,
 * onLocationDenied or onLocationNeverAskAgain. The rationale gets a request object that holds the
 * activity weakly, so an open prompt does not keep a finished activity alive.
 */
package com.seldedex.ma2.app;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The dispatcher PermissionsDispatcher generates for MainActivity's location request, written out
 * by hand: requestLocation needs ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, with
 * showRationaleForLocation, onLocationDenied and onLocationNeverAskAgain as the other targets.
 */
final class MainActivityPermissionsDispatcher {
  /**
   * The request code that onRequestPermissionsResult matches; results with any other code are
   * ignored.
   */
  private static final int REQUEST_REQUESTLOCATION = 0;

  private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private MainActivityPermissionsDispatcher() {
  }

  static void requestLocationWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
        target.showRationaleForLocation(new MainActivityRequestLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTLOCATION:
      // Both permissions of the group must be granted, so a partial grant counts as a refusal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestLocation();
      } else {
        // A refusal after which the rationale would no longer be shown means the user chose not to
        // be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class MainActivityRequestLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityRequestLocationPermissionRequest(@NonNull MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      // The activity may already be collected when the user answers the rationale; then the answer
      // is dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationDenied();
    }
  }
}
