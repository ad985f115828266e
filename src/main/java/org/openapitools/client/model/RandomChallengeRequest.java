/*
 * Builds a request body that pairs our session UUID with a random session UUID. The setters return
 * this, so both can be set in one chain such as new
 * RandomChallengeRequest().setOurSessionUuid(a).setRandomSessionUuid(b). Fields start null, and
 * unset ones stay null in equals, hashCode and toString.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

public class RandomChallengeRequest {
  @SerializedName("ourSessionUuid")
  private UUID ourSessionUuid;
  public static final String SERIALIZED_NAME_OUR_SESSION_UUID = "ourSessionUuid";

  @SerializedName("randomSessionUuid")
  private UUID randomSessionUuid;
  public static final String SERIALIZED_NAME_RANDOM_SESSION_UUID = "randomSessionUuid";

  public UUID getOurSessionUuid() {
    return ourSessionUuid;
  }

  /**
   * Returns the same instance rather than a copy, so every setter in a chain modifies one object.
   */
  public RandomChallengeRequest setOurSessionUuid(UUID ourSessionUuid) {
    this.ourSessionUuid = ourSessionUuid;
    return this;
  }

  public UUID getRandomSessionUuid() {
    return randomSessionUuid;
  }

  public RandomChallengeRequest setRandomSessionUuid(UUID randomSessionUuid) {
    this.randomSessionUuid = randomSessionUuid;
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
    RandomChallengeRequest randomChallengeRequest = (RandomChallengeRequest) o;
    // Each UUID is compared with its counterpart, so swapping the two values yields a request that
    // is not equal.
    return Objects.equals(this.ourSessionUuid, randomChallengeRequest.ourSessionUuid) &&
        Objects.equals(this.randomSessionUuid, randomChallengeRequest.randomSessionUuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(ourSessionUuid, randomSessionUuid);
  }

  @Override
  public String toString() {
    return "class RandomChallengeRequest {\n" +
        "    ourSessionUuid: " + (ourSessionUuid == null ? "null" : ourSessionUuid.toString().replace("\n", "\n    ")) + "\n" +
        "    randomSessionUuid: " + (randomSessionUuid == null ? "null" : randomSessionUuid.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
