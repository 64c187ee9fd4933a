package com.elvirel.app.data

/**
 * Compares dotted version strings numerically.
 */
object Versions {
    /** True when `candidate` is a newer version than `installed`. Numeric, majors outrank minors. */
    fun isNewer(candidate: String, installed: String): Boolean =
        compare(candidate, installed) > 0

    /** Negative when a < b, zero when equal, positive when a > b. */
    fun compare(a: String, b: String): Int {
        val pa = numbers(a)
        val pb = numbers(b)
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val cmp = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (cmp != 0) return cmp
        }
        return 0
    }

    /** Leading digits of each dot-separated part; a part without them counts as 0. */
    private fun numbers(v: String): List<Int> =
        v.trim().removePrefix("v")
            .split(".")
            .map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
}
