/*
 * Implements the function type itself, so an instance can be passed wherever a (Boolean?) -> Unit
 * is expected. Each of the three results maps to exactly one InputState on the view.
 */
package com.mitenia.obmenia.widgets

/**
 * Result of a username availability request: true available, false taken, null when the request
 * could not be made.
 */
class ValidationCallback(private val view: UsernameAvailabilityView) : (Boolean?) -> Unit {
    override fun invoke(available: Boolean?) {
        // The when covers true, false and null, so it is exhaustive without an else branch.
        view.setInputState(
            when (available) {
                true -> UsernameAvailabilityView.InputState.AVAILABLE
                false -> UsernameAvailabilityView.InputState.UNAVAILABLE
                null -> UsernameAvailabilityView.InputState.NO_INTERNET
            }
        )
    }
}
