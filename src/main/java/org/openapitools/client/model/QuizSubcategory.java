/*
 * Holds one quiz subcategory's cost, image URL, locked flag, name, score and UUID, mapped from
 * JSON keys by Gson's @SerializedName. Only score has a setter, and cost and locked can be reset
 * to null. equals and hashCode cover the same six fields, and toString prints each field on its
 * own indented line.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

public class QuizSubcategory {
  @SerializedName("cost")
  private Integer cost;
  /**
   * Each SERIALIZED_NAME constant repeats its annotation's JSON key, so a key must be changed in
   * both places together.
   */
  public static final String SERIALIZED_NAME_COST = "cost";

  @SerializedName("imageUrl")
  private String imageUrl;
  public static final String SERIALIZED_NAME_IMAGE_URL = "imageUrl";

  @SerializedName("locked")
  private Boolean locked;
  public static final String SERIALIZED_NAME_LOCKED = "locked";

  @SerializedName("name")
  private String name;
  public static final String SERIALIZED_NAME_NAME = "name";

  @SerializedName("score")
  private Integer score;
  public static final String SERIALIZED_NAME_SCORE = "score";

  @SerializedName("uuid")
  private UUID uuid;
  public static final String SERIALIZED_NAME_UUID = "uuid";

  public Integer getCost() {
    return cost;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Boolean getLocked() {
    return locked;
  }

  public String getName() {
    return name;
  }

  public Integer getScore() {
    return score;
  }

  public UUID getUuid() {
    return uuid;
  }


  // The argument is ignored; the cost is always reset to null.
  public void clearCost(Integer cost) {
    this.cost = null;
  }

  // The argument is ignored; the locked flag is always reset to null.
  public void clearLocked(Boolean locked) {
    this.locked = null;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The check uses getClass rather than instanceof, so a subclass instance is never equal to a
    // plain QuizSubcategory.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuizSubcategory quizSubcategory = (QuizSubcategory) o;
    // Objects.equals makes a null field match only a null field.
    return Objects.equals(this.uuid, quizSubcategory.uuid) &&
        Objects.equals(this.name, quizSubcategory.name) &&
        Objects.equals(this.imageUrl, quizSubcategory.imageUrl) &&
        Objects.equals(this.score, quizSubcategory.score) &&
        Objects.equals(this.locked, quizSubcategory.locked) &&
        Objects.equals(this.cost, quizSubcategory.cost);
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(uuid, name, imageUrl, score, locked, cost);
  }

  /**
   * Indents every line after the first by four spaces so a multi-line value stays under its field;
   * for example "a\nb" becomes "a\n    b", and null becomes the text null.
   */
  public final String toIndentedString(Object o) {
  if (o == null) {
    return "null";
  }
  return o.toString().replace("\n", "\n    ");
}

  @Override
  public String toString() {
    return "class QuizSubcategory {\n" +
        "    uuid: " + toIndentedString(uuid) + "\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "    imageUrl: " + toIndentedString(imageUrl) + "\n" +
        "    score: " + toIndentedString(score) + "\n" +
        "    locked: " + toIndentedString(locked) + "\n" +
        "    cost: " + toIndentedString(cost) + "\n" +
        "}";
  }
}
