/*
 * Wraps one nullable Integer score so it can travel as a JSON object with a score key. The fluent
 * method chains, and equals, hashCode and toString depend on that one value.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Score
 */
public class Score {
  @SerializedName("score")
  private Integer score;

  /**
   * Returns this, so construction can be written as new Score().score(10).
   */
  public Score score(Integer score) {
    this.score = score;
    return this;
  }

  public Integer getScore() {
    return score;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Score other = (Score) o;
    return Objects.equals(this.score, other.score);
  }

  @Override
  public int hashCode() {
    return Objects.hash(score);
  }

  @Override
  public String toString() {
    return "class Score {" + " score: " + score + "}";
  }
}
