package app.powerup

/** Where a request to the server stands (a report, a submission, a leaderboard load). */
enum class LoadingStatus { NOT_SENT, SENDING, SENT, FAILED }
