/*
 * A single status for a screen's first load, changed by copying with withStatus.
 */
package app.viewmodels.state

/** Loading status of a screen's first data. */
data class LoadState(@JvmField var status: Status = Status.IDLE) {
    enum class Status { IDLE, PREPARING, LOADED, FAILED }

    constructor(other: LoadState) : this(other.status)

    fun withStatus(status: Status): LoadState = LoadState(this).apply { this.status = status }
}
