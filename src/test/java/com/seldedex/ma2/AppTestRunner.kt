/*
 * Adds two hooks around each test to Robolectric's runner. beforeTest turns on content provider
 * installation in the sandbox's test environment, through a setter looked up by name, before the
 * base runner creates the Application. afterTest resets static androidx state and then lets the
 * base runner finish.
 */
package com.seldedex.ma2

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, with the manifest's content providers started before
 * Application.onCreate, as Android starts them (Firebase's init provider, androidx startup).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * The test's process ends: androidx startup's AppInitializer and ProcessLifecycleOwner, static
     * singletons that outlive the test's Application here, start over for the next one (the
     * provider initializes again; the owner forgets this test's activities and observers).
     */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // The sandbox has its own copies of the androidx classes, so they are loaded through the
        // test class's loader; the runner's own loader would reach other copies.
        val loader = bootstrappedMethod.declaringClass.classLoader
        loader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        val owner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner").getMethod("get").invoke(null)
        val registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry")
            .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner)
        // A fresh registry and these values leave the owner as if no activity had started or
        // resumed and the pause and stop events had already been sent.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to registry)
            .forEach { (name, value) -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        super.afterTest(method, bootstrappedMethod)
    }
}
