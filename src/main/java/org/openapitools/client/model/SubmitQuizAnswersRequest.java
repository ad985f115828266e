/*
 * Packs a batch submission: the quiz uuid, a challenge uuid, a session uuid and the list of
 * per-question QuizAnswerRequest entries, each mapped by Gson to its annotated key. Callers chain
 * the fluent methods to fill it. equals, hashCode and toString walk the four fields in order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * SubmitQuizAnswersRequest
 */
public class SubmitQuizAnswersRequest {
  @SerializedName("quizUuid")
  private UUID quizUuid;

  /**
   * Like the other uuids, nothing here requires it to be set; if left null, it stays null through
   * equals, hashCode and toString.
   */
  @SerializedName("challengeUuid")
  private UUID challengeUuid;

  @SerializedName("sessionUuid")
  private UUID sessionUuid;

  @SerializedName("answers")
  private List<QuizAnswerRequest> answers;

  public SubmitQuizAnswersRequest quizUuid(UUID quizUuid) {
    this.quizUuid = quizUuid;
    return this;
  }

  public UUID getQuizUuid() {
    return quizUuid;
  }

  public void setQuizUuid(UUID quizUuid) {
    this.quizUuid = quizUuid;
  }

  public SubmitQuizAnswersRequest challengeUuid(UUID challengeUuid) {
    this.challengeUuid = challengeUuid;
    return this;
  }

  public UUID getChallengeUuid() {
    return challengeUuid;
  }

  public void setChallengeUuid(UUID challengeUuid) {
    this.challengeUuid = challengeUuid;
  }

  public SubmitQuizAnswersRequest sessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
    return this;
  }

  public UUID getSessionUuid() {
    return sessionUuid;
  }

  public void setSessionUuid(UUID sessionUuid) {
    this.sessionUuid = sessionUuid;
  }

  /**
   * Keeps the caller's list, not a copy, so answers added to that list later become part of this
   * request.
   */
  public SubmitQuizAnswersRequest answers(List<QuizAnswerRequest> answers) {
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
    SubmitQuizAnswersRequest other = (SubmitQuizAnswersRequest) o;
    return Objects.equals(this.quizUuid, other.quizUuid) &&
        Objects.equals(this.challengeUuid, other.challengeUuid) &&
        Objects.equals(this.sessionUuid, other.sessionUuid) &&
        Objects.equals(this.answers, other.answers);
  }

  @Override
  public int hashCode() {
    // Objects.hash combines the four values in this order, and List.hashCode folds in each
    // answer's own hashCode. Changing any nested answer after putting this object in a HashSet
    // therefore hides it from lookups.
    return Objects.hash(quizUuid, challengeUuid, sessionUuid, answers);
  }

  @Override
  public String toString() {
    return "class SubmitQuizAnswersRequest {" + " quizUuid: " + quizUuid + " challengeUuid: " + challengeUuid + " sessionUuid: " + sessionUuid + " answers: " + answers + "}";
  }
}
