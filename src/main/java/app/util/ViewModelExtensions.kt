/*
 * Helpers that replace a MutableLiveData value with a function of its current value.
 * applyTransform does the work with setValue, so it must run on the main thread. postState gets
 * there either by launching on Dispatchers.Main in the caller's scope or by posting to the main
 * looper, and the remaining functions are other names for these calls.
 */
package app.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// launches in the given scope and replaces the current value with stateChanger's result there
@JvmName("postStateTo")
fun <D> MutableLiveData<D>.postState(
  from: CoroutineScope,
  stateChanger: D.() -> D
) {
  from.launch(Dispatchers.Main) {
    applyTransform(
      stateChanger
    )
  }
}

fun <D> postState(liveData: MutableLiveData<D>, from: CoroutineScope, stateChanger: (oldState: D) -> D) =
  liveData.postState(from, stateChanger)

// from any thread: the transform runs on the main thread
fun <D> MutableLiveData<D>.postState(stateChanger: D.() -> D) {
  Handler(Looper.getMainLooper()).post { applyTransform(stateChanger) }
}

@JvmName("applyTransformTo")
fun <D> MutableLiveData<D>.applyTransform(
  block: D.() -> D
) {
  // When the current value is null the block is skipped and null is set again.
  setValue(value?.let { block(it) })
}

fun <D> applyTransform(liveData: MutableLiveData<D>, block: (oldState: D) -> D) = liveData.applyTransform(block)

fun <D> MutableLiveData<D>.setState(block: D.() -> D) = applyTransform(block)

fun <D> update(liveData: MutableLiveData<D>, block: (oldState: D) -> D) = liveData.applyTransform(block)

fun <D> updateState(liveData: MutableLiveData<D>, block: (oldState: D) -> D) = liveData.applyTransform(block)
