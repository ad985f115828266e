/*
 * Holds a coin count and a list of UserInventoryItem entries, each mapped by Gson to its key. The
 * fluent methods chain, and equality, hashing and text come from both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * UserInventoryResponse
 */
public class UserInventoryResponse {
  /**
   * Boxed Integer, so a missing coins key leaves null, not 0.
   */
  @SerializedName("coins")
  private Integer coins;

  @SerializedName("items")
  private List<UserInventoryItem> items;

  public UserInventoryResponse coins(Integer coins) {
    this.coins = coins;
    return this;
  }

  public Integer getCoins() {
    return coins;
  }

  public void setCoins(Integer coins) {
    this.coins = coins;
  }

  /**
   * Stores the list as given; duplicate entries or several entries for the same Item are kept as
   * they are, since nothing here merges them.
   */
  public UserInventoryResponse items(List<UserInventoryItem> items) {
    this.items = items;
    return this;
  }

  public List<UserInventoryItem> getItems() {
    return items;
  }

  public void setItems(List<UserInventoryItem> items) {
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserInventoryResponse other = (UserInventoryResponse) o;
    return Objects.equals(this.coins, other.coins) &&
        Objects.equals(this.items, other.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(coins, items);
  }

  @Override
  public String toString() {
    return "class UserInventoryResponse {" + " coins: " + coins + " items: " + items + "}";
  }
}
