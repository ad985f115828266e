/*
 * Runs the same two-step state machine as ReceiverCoroutine, but on ContinuationImpl, so it
 * carries a coroutine context and can be intercepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TwoReceiverCoroutine<T : Any>(
    val capturedCompletion: Continuation<T>,
    val capturedContext: CoroutineContext,
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    val block: Function2<*, Continuation<T>, *>,
    val value: Any?
) : ContinuationImpl(completion, context) {

    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label == 0) {
            // The label is set before the block runs, so a resume after suspension takes the
            // second branch; a failed starting result is rethrown before the block is called.
            label = 1
            result.getOrThrow()
            return (block as Function2<Any?, Continuation<T>, Any?>)(value, this)
        } else if (label == 1) {
            label = 2
            // The block had suspended; its result arrives here.
            return result.getOrThrow()
        }
        throw IllegalStateException("This coroutine had already completed")
    }

}
