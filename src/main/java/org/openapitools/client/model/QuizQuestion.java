/*
 * Describes one quiz question: its uuid, text, image string, answer list, the uuid of the correct
 * answer, and a fun fact. Gson maps each field to its annotated key. Callers build or change
 * questions through the fluent methods, which return this, or through the plain setters. equals,
 * hashCode and toString are derived from the uuid, question, image, answers and correctAnswer
 * fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * QuizQuestion
 */
public class QuizQuestion {
  @SerializedName("uuid")
  private UUID uuid;

  @SerializedName("question")
  private String question;

  @SerializedName("image")
  private String image;

  @SerializedName("answers")
  private List<QuizAnswer> answers;

  @SerializedName("correctAnswer")
  private UUID correctAnswer;

  /**
   * Has a getter only, with no setter or fluent method, so callers cannot change it through this
   * class and its value comes from the funFact key when Gson reads a question.
   */
  @SerializedName("funFact")
  private String funFact;

  public String getFunFact() {
    return funFact;
  }

  public QuizQuestion uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public QuizQuestion question(String question) {
    this.question = question;
    return this;
  }

  public String getQuestion() {
    return question;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public QuizQuestion image(String image) {
    this.image = image;
    return this;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  /**
   * Stores the list reference, so order and contents stay exactly as given, and equals compares
   * answers element by element in that order.
   */
  public QuizQuestion answers(List<QuizAnswer> answers) {
    this.answers = answers;
    return this;
  }

  public List<QuizAnswer> getAnswers() {
    return answers;
  }

  public void setAnswers(List<QuizAnswer> answers) {
    this.answers = answers;
  }

  public QuizQuestion correctAnswer(UUID correctAnswer) {
    this.correctAnswer = correctAnswer;
    return this;
  }

  public UUID getCorrectAnswer() {
    return correctAnswer;
  }

  public void setCorrectAnswer(UUID correctAnswer) {
    this.correctAnswer = correctAnswer;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuizQuestion other = (QuizQuestion) o;
    return Objects.equals(this.uuid, other.uuid) &&
        Objects.equals(this.question, other.question) &&
        Objects.equals(this.image, other.image) &&
        Objects.equals(this.answers, other.answers) &&
        Objects.equals(this.correctAnswer, other.correctAnswer);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uuid, question, image, answers, correctAnswer);
  }

  @Override
  public String toString() {
    return "class QuizQuestion {" + " uuid: " + uuid + " question: " + question + " image: " + image + " answers: " + answers + " correctAnswer: " + correctAnswer + "}";
  }
}
