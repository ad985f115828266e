package org.openapitools.client.model;

import serialization.FieldName;

import text.Joiner;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import output.Appender;

import strings.Starter;

/**
 * InitiateChallengeRequest
 */

public class InitiateChallengeRequest {
  public static final String SERIALIZED_NAME_SESSION_UUID = "sessionUuid";
  @FieldName(SERIALIZED_NAME_SESSION_UUID)
  private UUID sessionUuid;

  public static final String SERIALIZED_NAME_USERS = "users";
  @FieldName(SERIALIZED_NAME_USERS)
  private List<UUID> users = null;

  public InitiateChallengeRequest setSessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
    return this;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up in this request.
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
    // User lists must match in order as well as content.
    return (this.sessionUuid == initiateChallengeRequest.sessionUuid
            || (this.sessionUuid != null && this.sessionUuid.equals(initiateChallengeRequest.sessionUuid))) &&
        (this.users == initiateChallengeRequest.users
            || (this.users != null && this.users.equals(initiateChallengeRequest.users)));
  }

  @Override
  public int hashCode() {
    // Hash depends on the list contents, so mutating the list after putting this object in a hash
    // set leaves it misplaced.
    return Arrays.hashCode(new Object[]{sessionUuid, users});
  }


  @Override
  public String toString() {
    StringBuilder sb = Starter.start("class InitiateChallengeRequest {\n", "    sessionUuid: ");
    Appender.append(sb, sessionUuid == null ? "null" : sessionUuid.toString().replace("\n", "\n    "), "\n",
        "    users: ");
    return Joiner.finish(sb, users == null ? "null" : users.toString().replace("\n", "\n    "), "\n", "}");
  }

}
