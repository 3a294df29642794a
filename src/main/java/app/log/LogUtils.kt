package app.log

// No-op: the message is not written anywhere.
fun log(tag: String, message: String) {
}

object LogUtils {
    fun log(tag: String, message: String) = app.log.log(tag, message)
}
