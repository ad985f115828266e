/*
 * Failure depends on error alone: a result with a code but no error still counts as success.
 */
package app.obmenia.core

/**
 * The outcome of a request: its value, or the error that stopped it (with a status code where one
 * is known).
 */
data class ApiResult<T, E>(
    val value: T? = null,
    val error: E? = null,
    val code: Int? = null,
) {
    fun isFailure(): Boolean = error != null
}
