/*
 * Pairs a User with a rank and a score for one leaderboard row. Rank and score are independent
 * boxed Integers: nothing here links one to the other, and either may be null.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * LeaderboardEntry
 */
public class LeaderboardEntry {
  @SerializedName("user")
  private User user;

  @SerializedName("rank")
  private Integer rank;

  @SerializedName("score")
  private Integer score;

  public LeaderboardEntry user(User user) {
    this.user = user;
    return this;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public LeaderboardEntry rank(Integer rank) {
    this.rank = rank;
    return this;
  }

  public Integer getRank() {
    return rank;
  }

  public void setRank(Integer rank) {
    this.rank = rank;
  }

  public LeaderboardEntry score(Integer score) {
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
    LeaderboardEntry other = (LeaderboardEntry) o;
    // Compares the nested User through its own equals, then rank and score, so two rows for the
    // same user with different ranks are unequal.
    return Objects.equals(this.user, other.user) &&
        Objects.equals(this.rank, other.rank) &&
        Objects.equals(this.score, other.score);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts null fields, so a row with no user still hashes.
    return Objects.hash(user, rank, score);
  }

  @Override
  public String toString() {
    return "class LeaderboardEntry {" + " user: " + user + " rank: " + rank + " score: " + score + "}";
  }
}
