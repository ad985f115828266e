/*
 * Launch progress for a quiz chosen from the list; withPhase and copy { } return new instances,
 * and every copy carries the quiz over.
 */
package app.viewmodels.state

import org.openapitools.client.model.Quiz

/** Where launching a quiz from the list stands, and the quiz being launched. */
data class LaunchState(
    @JvmField var phase: Phase = Phase.NO_LAUNCH,
    @JvmField var quiz: Quiz? = null,
) {
    enum class Phase { NO_LAUNCH, PREPARING, LAUNCHING, LAUNCHED, RETURNING_FROM_LAUNCH }

    constructor(other: LaunchState) : this(other.phase, other.quiz)

    fun copy(block: LaunchState.() -> Unit): LaunchState = LaunchState(this).apply(block)

    fun withPhase(phase: Phase): LaunchState = LaunchState(this).apply { this.phase = phase }
}
