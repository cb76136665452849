package custom.feature.top

import java.util.concurrent.CountDownLatch

// Blocks until the carousel banner request has reported back.
internal fun waitForCarouselBanners(latch: CountDownLatch) {
    // Waits with no timeout, so keep calls off the main thread.
    latch.await()
}
