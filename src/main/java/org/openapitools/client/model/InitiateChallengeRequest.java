/*
 * Builds a challenge request holding a session UUID and a list of user UUIDs, which Gson
 * serializes under sessionUuid and users. Setters chain by returning the same object. equals,
 * hashCode and toString cover both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.List;
import java.util.UUID;



/**
 * InitiateChallengeRequest
 */

public class InitiateChallengeRequest {
  public static final String SERIALIZED_NAME_SESSION_UUID = "sessionUuid";
  @SerializedName(SERIALIZED_NAME_SESSION_UUID)
  private UUID sessionUuid;

  public static final String SERIALIZED_NAME_USERS = "users";
  @SerializedName(SERIALIZED_NAME_USERS)
  private List<UUID> users = null;

  public UUID getSessionUuid() {
    return sessionUuid;
  }

  public InitiateChallengeRequest setSessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
    return this;
  }

  public List<UUID> getUsers() {
    return users;
  }

  /**
   * Keeps the caller's list reference, not a copy, so later changes to that list show up in this
   * request.
   */
  public InitiateChallengeRequest setUsers(List<UUID> users) {
    this.users = users;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InitiateChallengeRequest initiateChallengeRequest = (InitiateChallengeRequest) o;
    // users is compared with List.equals, so the same UUIDs in a different order make two requests
    // unequal.
    return (this.sessionUuid == initiateChallengeRequest.sessionUuid
            || (this.sessionUuid != null && this.sessionUuid.equals(initiateChallengeRequest.sessionUuid))) &&
        (this.users == initiateChallengeRequest.users
            || (this.users != null && this.users.equals(initiateChallengeRequest.users)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{sessionUuid, users});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class InitiateChallengeRequest {\n").append("    sessionUuid: ");
    sb.append(sessionUuid == null ? "null" : sessionUuid.toString().replace("\n", "\n    ")).append("\n").append("    users: ");
    return sb.append(users == null ? "null" : users.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
