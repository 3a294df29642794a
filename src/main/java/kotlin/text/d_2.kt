package kotlin.text

/**
 * Splits text at "\n", "\r" or "\r\n". A trailing delimiter yields a final empty line, so "a\n"
 * gives "a" and "".
 */
private class d_2(string: CharSequence) : Iterator<String> {
    private val c: CharSequence = string
    private var d = 0
    private var f = 0
    private var g = 0
    private var i = 0

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        d = 0
        val i = f
        val i2 = g
        f = i2 + this.i
        return c.subSequence(i, i2).toString()
    }

    override fun hasNext(): Boolean {
        // d caches the answer: 0 means unknown, 1 means a line is ready, 2 means finished.
        if (d != 0) {
            return d == 1
        }
        if (i < 0) {
            d = 2
            return false
        }
        var i = c.length
        var delimiterLengthTmp = 2
        val stringLength = c.length
        var startIndex = f
        while (true) {
            if (startIndex >= stringLength) {
                // -1 marks the last line. next() then sets f back by one, and the following
                // hasNext() ends.
                delimiterLengthTmp = -1
                break
            }
            val it = c[startIndex]
            if (it == '\n' || it == '\r') {
                i = startIndex
                val currentDelimiterLength = startIndex + 1
                if (it != '\r' || currentDelimiterLength >= c.length || c[currentDelimiterLength] != '\n') {
                    delimiterLengthTmp = 1
                }
                break
            } else {
                startIndex += 1
            }
        }
        this.i = delimiterLengthTmp
        g = i
        d = 1
        return true
    }

    private companion object
}
