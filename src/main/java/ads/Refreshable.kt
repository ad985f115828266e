/*
 * Declares one refresh operation that implementers perform on request.
 */
package ads

interface Refreshable {
    fun refresh()
}
