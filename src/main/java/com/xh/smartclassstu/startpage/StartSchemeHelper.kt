/*
 * Process-wide flags in a Kotlin object, shared by the start and home pages. Both are false
 * whenever the process starts, and any code can change them.
 */
package com.xh.smartclassstu.startpage

/**
 * State of the start across relaunches: once the start page handed on to the home page
 * (startComplete), a new launch with a classroom link only enters that classroom; presentByDate
 * is how the home page shows the classes (by date, with the calendar).
 */
object StartSchemeHelper {
    var startComplete: Boolean = false
    var presentByDate: Boolean = false
}
