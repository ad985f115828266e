/*
 * Request body pairing a challenge UUID with the responding session UUID. Both setters return this
 * for chaining, and each field stays null until it is set.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

public class RespondChallengeRequest {
  @SerializedName("challengeUuid")
  private UUID challengeUuid;
  public static final String SERIALIZED_NAME_CHALLENGE_UUID = "challengeUuid";

  @SerializedName("sessionUuid")
  private UUID sessionUuid;
  public static final String SERIALIZED_NAME_SESSION_UUID = "sessionUuid";

  public UUID getChallengeUuid() {
    return challengeUuid;
  }

  /**
   * Returning this allows new RespondChallengeRequest().setChallengeUuid(c).setSessionUuid(s) as
   * one expression.
   */
  public RespondChallengeRequest setChallengeUuid(UUID challengeUuid) {
    this.challengeUuid = challengeUuid;
    return this;
  }

  public UUID getSessionUuid() {
    return sessionUuid;
  }

  public RespondChallengeRequest setSessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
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
    // The local is named requestChallengeRequest but holds the other RespondChallengeRequest being
    // compared.
    RespondChallengeRequest requestChallengeRequest = (RespondChallengeRequest) o;
    // Both UUIDs must be equal; comparing them in a different order from their declaration does
    // not change the result.
    return Objects.equals(this.sessionUuid, requestChallengeRequest.sessionUuid) &&
        Objects.equals(this.challengeUuid, requestChallengeRequest.challengeUuid);
  }

  @Override
  public int hashCode() {
    // Objects.hash depends on argument order, so reordering these changes hash values but keeps
    // equal objects hashing alike.
    return Objects.hash(sessionUuid, challengeUuid);
  }

  @Override
  public String toString() {
    return "class RespondChallengeRequest {\n" +
        "    sessionUuid: " + (sessionUuid == null ? "null" : sessionUuid.toString().replace("\n", "\n    ")) + "\n" +
        "    challengeUuid: " + (challengeUuid == null ? "null" : challengeUuid.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
