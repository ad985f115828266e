/*
 * When invoked with an editor, it puts the given time as a Long under the
 * LAST_LOGGED_IN_LAUNCH_EVENT_TIME key. Because the class is a function of the editor, it can be
 * passed wherever an editor action is expected.
 */
package repository

import android.content.SharedPreferences
import com.mitenia.obmenia.traits.LocalStorage

/**
 * Stores the time of the last app-launch event. Only writes to the editor; apply is left to the
 * caller.
 */
class LaunchTimeValue(private val time: Long) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putLong(LocalStorage.Key.LAST_LOGGED_IN_LAUNCH_EVENT_TIME.keyName, time)
    }
}
