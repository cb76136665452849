/*
 * Hands notice-content setup entirely to the fragment's setupNoticeContent method.
 */
package custom.feature.top

internal fun updateNoticeContentProgress(fragment: RaffineTopFragment) {
    fragment.setupNoticeContent()
}
