package kotlin.text

public fun String.m(): Int? = n(10)


/**
 * Returns null for empty text, a lone sign, a non-digit or a value outside Int. A radix outside
 * 2..36 throws.
 */
public fun String.n(radix: Int): Int? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    var firstChar = this[0]
    val limit: Int
    val start: Int

    when {
        // Both signs sort below '0'. Any other such first character is rejected.
        firstChar < '0' -> {
            if (length == 1) return null
            start = 1
            if (firstChar == '-') limit = Int.MIN_VALUE
            else if (firstChar != '+') return null
            else limit = -Int.MAX_VALUE
        }
        else -> {
            start = 0
            limit = -Int.MAX_VALUE
        }
    }
    // Accumulates as a negative so Int.MIN_VALUE fits. "-2147483648" parses, but "2147483648"
    // gives null.
    var result = 0
    index = start
    var limitForMaxRadix = -59652323 // -Int.MAX_VALUE / 36, narrowed to limit / radix once passed

    while (index < length) {
        val next = digitOf(this[index], radix).also { if (it < 0) return null }
        if (result < limitForMaxRadix) {
            // Being below the already narrowed bound means the next multiply would overflow.
            if (limitForMaxRadix != -59652323) return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix) return null
        }
        result = result * radix
        // This is result - next < limit, written so it cannot overflow.
        if (result < limit + next) return null
        result -= next
        index++
    }
    return if (firstChar == '-') result else -result
}


public fun String.o(): Long? = p(10)


/**
 * Same rules as n, over the Long range.
 */
public fun String.p(radix: Int): Long? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    var firstChar = this[0]
    val limit: Long
    val start: Int

    when {
        firstChar < '0' -> {
            if (length == 1) return null
            start = 1
            if (firstChar == '-') limit = Long.MIN_VALUE
            else if (firstChar != '+') return null
            else limit = -Long.MAX_VALUE
        }
        else -> {
            start = 0
            limit = -Long.MAX_VALUE
        }
    }
    var result: Long = 0
    index = start
    var limitForMaxRadix: Long = -256204778801521550 // -Long.MAX_VALUE / 36, narrowed to limit / radix once passed

    while (index < length) {
        val next = digitOf(this[index], radix).also { if (it < 0) return null }
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -256204778801521550) return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix) return null
        }
        result = result * radix
        if (result < limit + next) return null
        result -= next
        index++
    }
    return if (firstChar == '-') result else -result
}
