/*
 * Carries one answer to one quiz question: the question's uuid, the chosen answer's uuid, the time
 * left, two timestamps kept as plain strings, and the items used. Gson reads and writes each field
 * under its annotated key, and the fluent methods set a field and return this for chaining.
 * equals, hashCode and toString all run over the same six fields in the same order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * QuizAnswerRequest
 */
public class QuizAnswerRequest {
  @SerializedName("uuid")
  private UUID uuid;

  /**
   * Typed as a UUID, so the answer is identified by a choice's uuid rather than by its text.
   */
  @SerializedName("answer")
  private UUID answer;

  /**
   * Boxed Integer, so an unset value stays null instead of defaulting to 0.
   */
  @SerializedName("timeRemaining")
  private Integer timeRemaining;

  /**
   * Timestamps are stored as raw strings, so this class does no parsing or format checking, and
   * whatever string is set is written unchanged.
   */
  @SerializedName("questionShownTimestamp")
  private String questionShownTimestamp;

  @SerializedName("questionAnsweredTimestamp")
  private String questionAnsweredTimestamp;

  @SerializedName("itemsUsed")
  private List<ItemUsage> itemsUsed;

  public QuizAnswerRequest uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public QuizAnswerRequest answer(UUID answer) {
    this.answer = answer;
    return this;
  }

  public UUID getAnswer() {
    return answer;
  }

  public void setAnswer(UUID answer) {
    this.answer = answer;
  }

  public QuizAnswerRequest timeRemaining(Integer timeRemaining) {
    this.timeRemaining = timeRemaining;
    return this;
  }

  public Integer getTimeRemaining() {
    return timeRemaining;
  }

  public void setTimeRemaining(Integer timeRemaining) {
    this.timeRemaining = timeRemaining;
  }

  public QuizAnswerRequest questionShownTimestamp(String questionShownTimestamp) {
    this.questionShownTimestamp = questionShownTimestamp;
    return this;
  }

  public String getQuestionShownTimestamp() {
    return questionShownTimestamp;
  }

  public void setQuestionShownTimestamp(String questionShownTimestamp) {
    this.questionShownTimestamp = questionShownTimestamp;
  }

  public QuizAnswerRequest questionAnsweredTimestamp(String questionAnsweredTimestamp) {
    this.questionAnsweredTimestamp = questionAnsweredTimestamp;
    return this;
  }

  public String getQuestionAnsweredTimestamp() {
    return questionAnsweredTimestamp;
  }

  public void setQuestionAnsweredTimestamp(String questionAnsweredTimestamp) {
    this.questionAnsweredTimestamp = questionAnsweredTimestamp;
  }

  /**
   * Stores the given list itself, so adding to that list afterwards changes what this request
   * holds and what it serializes.
   */
  public QuizAnswerRequest itemsUsed(List<ItemUsage> itemsUsed) {
    this.itemsUsed = itemsUsed;
    return this;
  }

  public List<ItemUsage> getItemsUsed() {
    return itemsUsed;
  }

  public void setItemsUsed(List<ItemUsage> itemsUsed) {
    this.itemsUsed = itemsUsed;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuizAnswerRequest other = (QuizAnswerRequest) o;
    // Objects.equals treats two nulls as equal, so two requests with every field unset compare
    // equal and share one hash code.
    return Objects.equals(this.uuid, other.uuid) &&
        Objects.equals(this.answer, other.answer) &&
        Objects.equals(this.timeRemaining, other.timeRemaining) &&
        Objects.equals(this.questionShownTimestamp, other.questionShownTimestamp) &&
        Objects.equals(this.questionAnsweredTimestamp, other.questionAnsweredTimestamp) &&
        Objects.equals(this.itemsUsed, other.itemsUsed);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uuid, answer, timeRemaining, questionShownTimestamp, questionAnsweredTimestamp, itemsUsed);
  }

  @Override
  public String toString() {
    return "class QuizAnswerRequest {" + " uuid: " + uuid + " answer: " + answer + " timeRemaining: " + timeRemaining + " questionShownTimestamp: " + questionShownTimestamp + " questionAnsweredTimestamp: " + questionAnsweredTimestamp + " itemsUsed: " + itemsUsed + "}";
  }
}
