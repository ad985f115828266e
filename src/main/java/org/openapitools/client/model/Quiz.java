/*
 * Bundles a quiz's details, its question list and an inventory snapshot into one Gson-mapped
 * object. Gson fills the fields from the quiz, questions and inventory keys, or callers set them
 * with the chained fluent methods. Equality, hashing and the text form are all built from the same
 * three fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * Quiz
 */
public class Quiz {
  @SerializedName("quiz")
  private QuizDetails quiz;

  @SerializedName("questions")
  private List<QuizQuestion> questions;

  @SerializedName("inventory")
  private UserInventoryResponse inventory;

  public Quiz quiz(QuizDetails quiz) {
    this.quiz = quiz;
    return this;
  }

  public QuizDetails getQuiz() {
    return quiz;
  }

  public void setQuiz(QuizDetails quiz) {
    this.quiz = quiz;
  }

  /**
   * Keeps the caller's list reference rather than a copy, so later changes to that list show
   * through getQuestions and also change equals and hashCode results.
   */
  public Quiz questions(List<QuizQuestion> questions) {
    this.questions = questions;
    return this;
  }

  public List<QuizQuestion> getQuestions() {
    return questions;
  }

  public void setQuestions(List<QuizQuestion> questions) {
    this.questions = questions;
  }

  public Quiz inventory(UserInventoryResponse inventory) {
    this.inventory = inventory;
    return this;
  }

  public UserInventoryResponse getInventory() {
    return inventory;
  }

  public void setInventory(UserInventoryResponse inventory) {
    this.inventory = inventory;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Quiz other = (Quiz) o;
    // Lists compare element by element in order, so the same questions in another order make two
    // quizzes unequal.
    return Objects.equals(this.quiz, other.quiz) &&
        Objects.equals(this.questions, other.questions) &&
        Objects.equals(this.inventory, other.inventory);
  }

  @Override
  public int hashCode() {
    return Objects.hash(quiz, questions, inventory);
  }

  @Override
  public String toString() {
    return "class Quiz {" + " quiz: " + quiz + " questions: " + questions + " inventory: " + inventory + "}";
  }
}
