/*
 * Ties each server Item that acts as a power-up to the color and title resources used to show it
 * once activated; findByItem goes from an Item back to its entry and returns null for any item
 * with no entry.
 */
package app.powerup

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.mitenia.obmenia.R
import org.openapitools.client.model.Item

enum class PowerUp(
    val item: Item,
    @ColorRes val colorRes: Int,
    @StringRes val titleRes: Int
) {
    REMOVE_TWO(Item.REMOVETWO, R.color.item_activated_orange, R.string.item_remove_two),
    DOUBLE_TIMER(Item.DOUBLETIMER, R.color.item_activated_pink, R.string.item_double_timer),
    DOUBLE_CHANCE(Item.DOUBLECHANCE, R.color.item_activated_blue, R.string.item_double_chance);

    companion object PowerUpLookup {
        fun findByItem(item: Item): PowerUp? {
            return values().find { it.item == item }
        }
    }
}
