package app.log

// No-op: the message is not written anywhere.
fun log(tag: String, message: String) {
}
