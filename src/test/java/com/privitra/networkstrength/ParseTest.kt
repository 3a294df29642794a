package com.privitra.networkstrength

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import kotlin.text.m
import kotlin.text.n
import kotlin.text.o
import kotlin.text.p

class ParseTest {
    @Test
    fun intsParseWithSignAndRadixWithinBounds() {
        assertEquals(listOf(42, 7, -7, 255, Int.MIN_VALUE, Int.MAX_VALUE), listOf("42".m(), "+7".m(), "-7".m(), "ff".n(16), "-2147483648".m(), "2147483647".m()))
        listOf("", "-", "+", "1x", "2147483648", "-2147483649", " 1").forEach { assertNull(it, it.m()) }
    }

    @Test
    fun longsParseWithinTheirBounds() {
        assertEquals(listOf(42L, 255L, Long.MIN_VALUE, Long.MAX_VALUE), listOf("42".o(), "ff".p(16), "-9223372036854775808".o(), "9223372036854775807".o()))
        listOf("", "9223372036854775808", "-9223372036854775809", "z").forEach { assertNull(it, it.o()) }
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRadixOutside2To36Throws() {
        "1".n(37)
    }
}
