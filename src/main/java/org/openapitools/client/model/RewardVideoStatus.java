/*
 * Reports a reward video's state: whether the reward was claimed and how many seconds are left,
 * mapped by Gson to the rewardClaimed and secondsLeft keys. The fluent methods chain, and equals,
 * hashCode and toString use both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * RewardVideoStatus
 */
public class RewardVideoStatus {
  /**
   * Boxed Boolean, so the field has three states: true, false, or null when the key was absent or
   * never set. Unboxing null throws.
   */
  @SerializedName("rewardClaimed")
  private Boolean rewardClaimed;

  @SerializedName("secondsLeft")
  private Integer secondsLeft;

  public RewardVideoStatus rewardClaimed(Boolean rewardClaimed) {
    this.rewardClaimed = rewardClaimed;
    return this;
  }

  public Boolean getRewardClaimed() {
    return rewardClaimed;
  }

  public void setRewardClaimed(Boolean rewardClaimed) {
    this.rewardClaimed = rewardClaimed;
  }

  public RewardVideoStatus secondsLeft(Integer secondsLeft) {
    this.secondsLeft = secondsLeft;
    return this;
  }

  public Integer getSecondsLeft() {
    return secondsLeft;
  }

  public void setSecondsLeft(Integer secondsLeft) {
    this.secondsLeft = secondsLeft;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RewardVideoStatus other = (RewardVideoStatus) o;
    // Both fields are compared with Objects.equals, so null matches only null.
    return Objects.equals(this.rewardClaimed, other.rewardClaimed) &&
        Objects.equals(this.secondsLeft, other.secondsLeft);
  }

  @Override
  public int hashCode() {
    return Objects.hash(rewardClaimed, secondsLeft);
  }

  @Override
  public String toString() {
    return "class RewardVideoStatus {" + " rewardClaimed: " + rewardClaimed + " secondsLeft: " + secondsLeft + "}";
  }
}
