/*
 * Gathers a quiz uuid, a session uuid, the total time left, a User and a list of QuizAnswerRequest
 * answers into one Gson-mapped object. The answers reuse the per-question request type, so each
 * entry carries its own question uuid, answer uuid, time and timestamps. Fields are set by Gson
 * from the annotated keys or by chained fluent methods. equals, hashCode and toString all run over
 * the five fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * RandomChallengeResponse
 */
public class RandomChallengeResponse {
  @SerializedName("quizUuid")
  private UUID quizUuid;

  @SerializedName("sessionUuid")
  private UUID sessionUuid;

  /**
   * Boxed Integer, so a missing totalTimeRemaining key leaves null rather than 0, and unboxing it
   * into an int would throw NullPointerException.
   */
  @SerializedName("totalTimeRemaining")
  private Integer totalTimeRemaining;

  @SerializedName("user")
  private User user;

  @SerializedName("answers")
  private List<QuizAnswerRequest> answers;

  public RandomChallengeResponse quizUuid(UUID quizUuid) {
    this.quizUuid = quizUuid;
    return this;
  }

  public UUID getQuizUuid() {
    return quizUuid;
  }

  public void setQuizUuid(UUID quizUuid) {
    this.quizUuid = quizUuid;
  }

  public RandomChallengeResponse sessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
    return this;
  }

  public UUID getSessionUuid() {
    return sessionUuid;
  }

  public void setSessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
  }

  public RandomChallengeResponse totalTimeRemaining(Integer totalTimeRemaining) {
    this.totalTimeRemaining = totalTimeRemaining;
    return this;
  }

  public Integer getTotalTimeRemaining() {
    return totalTimeRemaining;
  }

  public void setTotalTimeRemaining(Integer totalTimeRemaining) {
    this.totalTimeRemaining = totalTimeRemaining;
  }

  public RandomChallengeResponse user(User user) {
    this.user = user;
    return this;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  /**
   * Keeps the given list by reference, so the caller and this object share one list.
   */
  public RandomChallengeResponse answers(List<QuizAnswerRequest> answers) {
    this.answers = answers;
    return this;
  }

  public List<QuizAnswerRequest> getAnswers() {
    return answers;
  }

  public void setAnswers(List<QuizAnswerRequest> answers) {
    this.answers = answers;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RandomChallengeResponse other = (RandomChallengeResponse) o;
    // The user and answers comparisons defer to User.equals and to List.equals over
    // QuizAnswerRequest.equals, so equality is deep across all nested fields.
    return Objects.equals(this.quizUuid, other.quizUuid) &&
        Objects.equals(this.sessionUuid, other.sessionUuid) &&
        Objects.equals(this.totalTimeRemaining, other.totalTimeRemaining) &&
        Objects.equals(this.user, other.user) &&
        Objects.equals(this.answers, other.answers);
  }

  @Override
  public int hashCode() {
    return Objects.hash(quizUuid, sessionUuid, totalTimeRemaining, user, answers);
  }

  @Override
  public String toString() {
    return "class RandomChallengeResponse {" + " quizUuid: " + quizUuid + " sessionUuid: " + sessionUuid + " totalTimeRemaining: " + totalTimeRemaining + " user: " + user + " answers: " + answers + "}";
  }
}
