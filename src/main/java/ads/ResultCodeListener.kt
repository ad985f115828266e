/*
 * Declares a handler that receives an integer result code.
 */
package ads

interface ResultCodeListener {
    fun handleCode(code: Int)
}
