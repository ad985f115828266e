/*
 * Pairs a SubmitQuizAnswersRequest under the key gameplay with the QuizQuestion list under
 * questions, so one JSON object carries both. Both fields are held by reference and compared
 * deeply by equals.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * ChallengeGameplay
 */
public class ChallengeGameplay {
  @SerializedName("gameplay")
  private SubmitQuizAnswersRequest gameplay;

  @SerializedName("questions")
  private List<QuizQuestion> questions;

  public ChallengeGameplay gameplay(SubmitQuizAnswersRequest gameplay) {
    this.gameplay = gameplay;
    return this;
  }

  public SubmitQuizAnswersRequest getGameplay() {
    return gameplay;
  }

  public void setGameplay(SubmitQuizAnswersRequest gameplay) {
    this.gameplay = gameplay;
  }

  /**
   * Keeps the list itself; equals is order-sensitive, so the same questions in another order
   * compare unequal.
   */
  public ChallengeGameplay questions(List<QuizQuestion> questions) {
    this.questions = questions;
    return this;
  }

  public List<QuizQuestion> getQuestions() {
    return questions;
  }

  public void setQuestions(List<QuizQuestion> questions) {
    this.questions = questions;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChallengeGameplay other = (ChallengeGameplay) o;
    return Objects.equals(this.gameplay, other.gameplay) &&
        Objects.equals(this.questions, other.questions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(gameplay, questions);
  }

  @Override
  public String toString() {
    return "class ChallengeGameplay {" + " gameplay: " + gameplay + " questions: " + questions + "}";
  }
}
