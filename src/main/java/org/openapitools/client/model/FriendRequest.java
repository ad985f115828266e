/*
 * Wraps the id of a friend request as decoded from the JSON key id; FriendsApi.sendFriendRequest
 * returns this type.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;
import java.util.UUID;

/**
 * FriendRequest
 */
public class FriendRequest {
  /**
   * Gson reads the UUID from its string form, and a malformed string fails the whole decode.
   */
  @SerializedName("id")
  private UUID id;

  public FriendRequest id(UUID id) {
    this.id = id;
    return this;
  }

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FriendRequest other = (FriendRequest) o;
    // Equality rests on the id alone, so two requests with null ids are equal.
    return Objects.equals(this.id, other.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  @Override
  public String toString() {
    return "class FriendRequest {" + " id: " + id + "}";
  }
}
