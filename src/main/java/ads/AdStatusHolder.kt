package ads

/**
 * Process-wide ad state: whether a full-screen ad is on screen, the ad data file name and the key
 * that history hands back to the speed test.
 */
object AdStatusHolder {
    private var adShowing = false

    fun isAdShowing(): Boolean = adShowing

    fun setAdShowing(showing: Boolean) {
        adShowing = showing
    }

    fun getDataFileName(): String = "ad_data.json"

    fun getResultKey(): String = "HISTORY_RESULT"
}
