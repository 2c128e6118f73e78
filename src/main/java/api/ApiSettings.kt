/*
 * Offers one shared default instance, created with the class, for callers to pass.
 */
package api

/** Settings of an API client; DEFAULT is the one with no changes. */
class ApiSettings {
    companion object {
        @JvmField
        val DEFAULT = ApiSettings()
    }
}
