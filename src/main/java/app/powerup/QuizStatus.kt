/*
 * Holds no data beyond its eight names.
 */
package app.powerup

/** A quiz's progress for the player, and whether its content is free, locked or played. */
enum class QuizStatus {
    NEVER_STARTED,
    IN_PROGRESS_HAS_BEEN_COMPLETED,
    IN_PROGRESS_NEVER_COMPLETED,
    COMPLETED,
    FREE,
    LOCKED,
    PLAYED,
    UNLOCKED_FREE,
}
