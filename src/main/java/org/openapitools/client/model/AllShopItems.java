/*
 * Carries the whole shop answer as Gson decodes it. It holds the gameplay item bundles, two lists
 * of ShopCoin entries under the keys coins and iaps, and the daily reward status. Lists are stored
 * by reference, so changes made through a getter show in this object and in its equals and
 * hashCode.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * AllShopItems
 */
public class AllShopItems {
  @SerializedName("gameplayItems")
  private List<ShopItem> gameplayItems;

  /**
   * coins and iaps share the ShopCoin element type; only the JSON key tells them apart.
   */
  @SerializedName("coins")
  private List<ShopCoin> coins;

  @SerializedName("iaps")
  private List<ShopCoin> iaps;

  @SerializedName("dailyReward")
  private RewardVideoStatus dailyReward;

  /**
   * Stores the given list itself, null included.
   */
  public AllShopItems gameplayItems(List<ShopItem> gameplayItems) {
    this.gameplayItems = gameplayItems;
    return this;
  }

  public List<ShopItem> getGameplayItems() {
    return gameplayItems;
  }

  public void setGameplayItems(List<ShopItem> gameplayItems) {
    this.gameplayItems = gameplayItems;
  }

  public AllShopItems coins(List<ShopCoin> coins) {
    this.coins = coins;
    return this;
  }

  public List<ShopCoin> getCoins() {
    return coins;
  }

  public void setCoins(List<ShopCoin> coins) {
    this.coins = coins;
  }

  public AllShopItems iaps(List<ShopCoin> iaps) {
    this.iaps = iaps;
    return this;
  }

  public List<ShopCoin> getIaps() {
    return iaps;
  }

  public void setIaps(List<ShopCoin> iaps) {
    this.iaps = iaps;
  }

  public AllShopItems dailyReward(RewardVideoStatus dailyReward) {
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
    AllShopItems other = (AllShopItems) o;
    // List equality goes element by element in order, so the same items in another order make two
    // objects unequal.
    return Objects.equals(this.gameplayItems, other.gameplayItems) &&
        Objects.equals(this.coins, other.coins) &&
        Objects.equals(this.iaps, other.iaps) &&
        Objects.equals(this.dailyReward, other.dailyReward);
  }

  @Override
  public int hashCode() {
    return Objects.hash(gameplayItems, coins, iaps, dailyReward);
  }

  @Override
  public String toString() {
    return "class AllShopItems {" + " gameplayItems: " + gameplayItems + " coins: " + coins + " iaps: " + iaps + " dailyReward: " + dailyReward + "}";
  }
}
