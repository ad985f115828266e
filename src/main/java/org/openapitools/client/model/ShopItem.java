/*
 * Pairs an Item, stored under the name key, with a list of ItemBundle entries for Gson mapping.
 * The fluent methods chain, and equality, hashing and text come from both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * ShopItem
 */
public class ShopItem {
  /**
   * The field holds an Item object, so the JSON value under the name key is read as an Item, not
   * as a plain string.
   */
  @SerializedName("name")
  private Item name;

  @SerializedName("bundles")
  private List<ItemBundle> bundles;

  public ShopItem name(Item name) {
    this.name = name;
    return this;
  }

  public Item getName() {
    return name;
  }

  public void setName(Item name) {
    this.name = name;
  }

  /**
   * Stores the list reference as given, without copying.
   */
  public ShopItem bundles(List<ItemBundle> bundles) {
    this.bundles = bundles;
    return this;
  }

  public List<ItemBundle> getBundles() {
    return bundles;
  }

  public void setBundles(List<ItemBundle> bundles) {
    this.bundles = bundles;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShopItem other = (ShopItem) o;
    return Objects.equals(this.name, other.name) &&
        Objects.equals(this.bundles, other.bundles);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, bundles);
  }

  @Override
  public String toString() {
    return "class ShopItem {" + " name: " + name + " bundles: " + bundles + "}";
  }
}
