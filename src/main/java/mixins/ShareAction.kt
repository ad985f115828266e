/*
 * Declares no members of its own. Screens implement the nested Listener instead.
 */
package mixins

/** A screen that shares its result and plays the sound effects of the share and outcome views. */
interface ShareAction {
    interface Listener {
        fun onShareClicked()

        fun playSoundEffect(resId: Int, loop: Int)
    }
}
