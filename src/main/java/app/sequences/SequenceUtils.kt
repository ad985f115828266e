package app.sequences

// Wraps the iterator in a sequence that can be iterated only once.
fun <T> asConstrainedSequence(iterator: Iterator<T>): Sequence<T> {
    val sequence = Sequence { iterator }
    // A fresh Sequence is never constrained yet, so constrainOnce always wraps it.
    return sequence.constrainOnce()
}
