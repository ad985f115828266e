package app.util

import androidx.lifecycle.r_2
import fb.b0_2
import fb.j0_2
import hb.p_2

// launches in the given scope and replaces the current value with stateChanger's result there
fun <D, T : r_2<D>> T.postState(
  from: b0_2,
  stateChanger: (oldState: D) -> D
) {
  val dispatcher = j0_2.a
  // The transform runs inside the launched coroutine, so the old value is read there, not at call
  // time.
  s.a_2.e(from, p_2.a, 0, {
    applyTransform(
      stateChanger
    )
  }, 2, null)
}

fun <D, T : r_2<D>> T.applyTransform(
  block: (oldState: D) -> D
) {
  // When there is no current value the block is skipped and null is set.
  j(d()?.let { block(it) })
}
