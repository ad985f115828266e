package app.quiz.data

import android.content.SharedPreferences

/**
 * Stores the inverse: soundEnabled true writes SoundDisabled false.
 */
class SaveSoundSettingAction(val soundEnabled: Boolean) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("SoundDisabled", !soundEnabled)
    }
}
