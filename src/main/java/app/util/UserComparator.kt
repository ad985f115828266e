package app.util

import org.openapitools.client.model.User
import java.util.Comparator

class UserComparator : Comparator<User> {
  override fun compare(left: User?, right: User?): Int {
    // Ascending by score, with a missing score treated as 0; null users throw.
    return (left!!.score ?: 0).compareTo(right!!.score ?: 0)
  }
}
