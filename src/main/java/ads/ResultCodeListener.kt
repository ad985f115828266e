package ads

/**
 * Receives an integer result code to act on.
 */
internal interface ResultCodeListener {
    fun handleCode(code: Int)
}
