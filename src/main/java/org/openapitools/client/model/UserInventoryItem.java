/*
 * Records how many of one Item a user holds, mapping name to an Item object and qty to a nullable
 * Integer. The fluent methods chain, and equals, hashCode and toString use both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * UserInventoryItem
 */
public class UserInventoryItem {
  @SerializedName("name")
  private Item name;

  @SerializedName("qty")
  private Integer qty;

  public UserInventoryItem name(Item name) {
    this.name = name;
    return this;
  }

  public Item getName() {
    return name;
  }

  public void setName(Item name) {
    this.name = name;
  }

  public UserInventoryItem qty(Integer qty) {
    this.qty = qty;
    return this;
  }

  public Integer getQty() {
    return qty;
  }

  public void setQty(Integer qty) {
    this.qty = qty;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserInventoryItem other = (UserInventoryItem) o;
    // Entries are equal only when both the Item and the count match, so the same Item with qty 2
    // and with qty 3 gives two unequal entries.
    return Objects.equals(this.name, other.name) &&
        Objects.equals(this.qty, other.qty);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, qty);
  }

  @Override
  public String toString() {
    return "class UserInventoryItem {" + " name: " + name + " qty: " + qty + "}";
  }
}
