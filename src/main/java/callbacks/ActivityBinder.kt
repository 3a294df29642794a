package callbacks

/**
 * Told by BillingAdActivity.notifyComplete once billing, consent or the ad-data load has settled.
 */
interface ActivityBinder {
    fun onComplete()
}
