package app.util

import org.openapitools.client.model.User
import java.util.Comparator

class UserComparator : Comparator<User> {
  override fun compare(left: User?, right: User?): Int {
    // Ascending by rank, with a missing rank treated as 0; null users throw.
    return (left!!.rank ?: 0).compareTo(right!!.rank ?: 0)
  }
}
