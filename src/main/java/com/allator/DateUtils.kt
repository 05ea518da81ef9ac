package com.allator

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val RUSSIAN = Locale("ru")

/**
 * Patterns tried in order: the server's "yyyy-MM-dd", then the shown "5 марта 2020" (which
 * String.format("%te %tB %tY") gives under a Russian locale; the month is in the genitive, with
 * the nominative "LLLL" form as a fallback), then the same shape in the default locale, for a
 * device that shows dates in another language.
 */
private fun datePatterns(): List<SimpleDateFormat> = listOf(
    SimpleDateFormat("yyyy-MM-dd", Locale.US),
    SimpleDateFormat("d MMMM yyyy", RUSSIAN),
    SimpleDateFormat("d LLLL yyyy", RUSSIAN),
    SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
)

/**
 * Parses "yyyy-MM-dd" or "d MMMM yyyy" (Russian month names, e.g. "5 марта 2020"). Returns null
 * for null, blank or unparseable text.
 */
fun String?.parseDate(): Date? {
    val text = this?.trim()
    if (text.isNullOrEmpty()) return null
    for (format in datePatterns()) {
        format.isLenient = false
        try {
            return format.parse(text) ?: continue
        } catch (e: ParseException) {
            // try the next pattern
        }
    }
    return null
}
