/*
 * Callback contract for list rows that hand back a chosen user's UUID.
 */
package ads

import java.util.UUID

/** Takes the uuid of a user (or session) picked from a list, to open that profile. */
interface SessionIdReceiver {
    fun onSessionId(uuid: UUID)
}
