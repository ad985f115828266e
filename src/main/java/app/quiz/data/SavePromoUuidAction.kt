/*
 * Writes the promo UUID as text under LastSeenPromoUuid; the caller must commit or apply the
 * editor.
 */
package app.quiz.data

import android.content.SharedPreferences
import java.util.UUID

 class SavePromoUuidAction(val promoUuid: UUID) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putString("LastSeenPromoUuid", promoUuid.toString())
    }
}
