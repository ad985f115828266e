/*
 * Carries the session UUID returned for a quiz submission, read through its only getter. Gson
 * fills the field from the sessionUuid key, and equals and hashCode depend on that one value.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

public class QuizSubmissionResponse {
  @SerializedName("sessionUuid")
  private UUID sessionUuid;
  public static final String SERIALIZED_NAME_SESSION_UUID = "sessionUuid";

  public UUID getSessionUuid() {
    return sessionUuid;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuizSubmissionResponse quizSubmissionResponse = (QuizSubmissionResponse) o;
    return Objects.equals(this.sessionUuid, quizSubmissionResponse.sessionUuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sessionUuid);
  }

  @Override
  public String toString() {
    return "class QuizSubmissionResponse {\n" +
        "    sessionUuid: " + (sessionUuid == null ? "null" : sessionUuid.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
