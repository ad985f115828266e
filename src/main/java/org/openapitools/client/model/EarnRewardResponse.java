/*
 * Maps the answer to a reward claim: a balance number, a Reward and a RewardVideoStatus. Any of
 * the three stays null when the JSON lacks it. equals, hashCode and toString all use the three
 * fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * EarnRewardResponse
 */
public class EarnRewardResponse {
  /**
   * A boxed Integer; a missing balance stays null, and unboxing it without a check throws
   * NullPointerException.
   */
  @SerializedName("balance")
  private Integer balance;

  @SerializedName("reward")
  private Reward reward;

  /**
   * Same RewardVideoStatus type and key as AllShopItems.dailyReward, so the two values can be
   * compared with equals.
   */
  @SerializedName("dailyReward")
  private RewardVideoStatus dailyReward;

  public EarnRewardResponse balance(Integer balance) {
    this.balance = balance;
    return this;
  }

  public Integer getBalance() {
    return balance;
  }

  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  public EarnRewardResponse reward(Reward reward) {
    this.reward = reward;
    return this;
  }

  public Reward getReward() {
    return reward;
  }

  public void setReward(Reward reward) {
    this.reward = reward;
  }

  public EarnRewardResponse dailyReward(RewardVideoStatus dailyReward) {
    this.dailyReward = dailyReward;
    return this;
  }

  public RewardVideoStatus getDailyReward() {
    return dailyReward;
  }

  public void setDailyReward(RewardVideoStatus dailyReward) {
    this.dailyReward = dailyReward;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EarnRewardResponse other = (EarnRewardResponse) o;
    return Objects.equals(this.balance, other.balance) &&
        Objects.equals(this.reward, other.reward) &&
        Objects.equals(this.dailyReward, other.dailyReward);
  }

  @Override
  public int hashCode() {
    return Objects.hash(balance, reward, dailyReward);
  }

  @Override
  public String toString() {
    return "class EarnRewardResponse {" + " balance: " + balance + " reward: " + reward + " dailyReward: " + dailyReward + "}";
  }
}
