/*
 * Checks what MainActivity does with the answer to its notification permission request. answer
 * launches with location already granted, takes the request MainActivity made, feeds back a grant
 * or a refusal and counts how many workers NautilusMessagingWorkerManager enqueued because of it.
 * A grant yields one worker; a refusal yields none.
 */
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainActivity's notification permission request; its callbacks register the device or enqueue the worker. */
@RunWith(AppTestRunner::class)
class PermitNotificationRequestTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /** Launches without the permission, answers MainActivity's request; the workers enqueued after the answer. */
    private fun answer(granted: Boolean): Int {
        // With location permitted, the top screen's location request asks nothing.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = AppHost.launch().get()
        // lastRequestedPermission holds the request code and permissions of the request
        // MainActivity made at launch; the assertion pins it to notifications alone.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // enqueuedWorkers is a running count, so the difference isolates what the answer caused,
        // whatever launch enqueued.
        val before = NautilusMessagingWorkerManager.enqueuedWorkers
        // The grant is applied before the callback runs, so any permission check inside it already
        // sees the permission.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Robolectric does not deliver permission results itself; the test calls the callback with
        // the request's own code and permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        AppHost.idle()
        return NautilusMessagingWorkerManager.enqueuedWorkers - before
    }

    @Test
    fun grantedFromTheRequestRunsTheCallbackForIt() {
        assertEquals(1, answer(granted = true))
    }

    @Test
    fun refusedRunsNoCallback() {
        assertEquals(0, answer(granted = false))
    }
}
