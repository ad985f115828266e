package ads

/**
 * Implemented by components that can reload their content on request.
 */
internal interface Refreshable {
    fun refresh()
}
