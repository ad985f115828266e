/*
 * A continuation that calls a suspend block with value as its first argument and hands the block's
 * result on to completion. Visibility errors are suppressed so the file can extend the standard
 * library's internal RestrictedContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class ReceiverCoroutine<T : Any>(
    val capturedCompletion: Continuation<T>,
    completion: Continuation<Any?>?,
    val block: Function2<*, Continuation<T>, *>,
    val value: Any?
) : RestrictedContinuationImpl(completion) {

    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label == 0) {
            label = 1
            result.getOrThrow()
            // Returns either the block's value or the suspension marker; after the marker, the
            // block later resumes this continuation.
            return (block as Function2<Any?, Continuation<T>, Any?>)(value, this)
        } else if (label == 1) {
            label = 2
            // The block had suspended; its result arrives here.
            return result.getOrThrow()
        }
        throw IllegalStateException("This coroutine had already completed")
    }

}
