package app.sequences

// Wraps the iterator in a sequence that can be iterated only once.
fun <T> asConstrainedSequence(iterator: Iterator<T>): Sequence<T> {
    val sequence = Sequence { iterator }
    // A fresh Sequence is never a ConstrainedSequence, so this always wraps it.
    return if (sequence !is ConstrainedSequence) ConstrainedSequence(sequence) else sequence
}
