/*
 * Singleton holding the current lookup mode. The mode's one flag says whether lookups may be
 * recorded, and it starts off.
 */
package com.xh.xhcore.common.http.dns

/**
 * How host names are looked up. This build resolves them with the system's DNS only (no HTTP
 * DNS), so lookups are not recorded as statistics.
 */
object DNSLookupTypeManager {

    /** One lookup mode. */
    class LookupModel(val allowBury: Boolean)

    @JvmStatic
    var currentModel: LookupModel = LookupModel(allowBury = false)
}
