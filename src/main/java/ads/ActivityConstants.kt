package ads

object ActivityConstants {
    /** Extra naming the mode the details screen opens in. */
    const val KEY_WIDGET_CLICK_ACTION = "KEY_WIDGET_CLICK_ACTION"
}

/**
 * The extra keys as the receiving screens read them: the same keys their senders write.
 */
object ActivityResultCodes {
    fun modeExtraKey(): String = ActivityConstants.KEY_WIDGET_CLICK_ACTION

    fun extraKey(): String = AdStatusHolder.getResultKey()
}
