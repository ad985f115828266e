/*
 * Describes one bundle with a sku, a quantity, a price, a sale price and an asset URL. All five
 * fields are nullable and unchecked, so a salePrice above price or a negative quantity is kept as
 * given. Fluent setters allow chaining. equals, hashCode and toString use all five fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * ItemBundle
 */
public class ItemBundle {
  @SerializedName("sku")
  private String sku;

  @SerializedName("quantity")
  private Integer quantity;

  @SerializedName("price")
  private Integer price;

  /**
   * A separate nullable field; nothing here decides which price applies, so price 100 with
   * salePrice 80 simply keeps both numbers.
   */
  @SerializedName("salePrice")
  private Integer salePrice;

  @SerializedName("assetUrl")
  private String assetUrl;

  public ItemBundle sku(String sku) {
    this.sku = sku;
    return this;
  }

  public String getSku() {
    return sku;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public ItemBundle quantity(Integer quantity) {
    this.quantity = quantity;
    return this;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public ItemBundle price(Integer price) {
    this.price = price;
    return this;
  }

  public Integer getPrice() {
    return price;
  }

  public void setPrice(Integer price) {
    this.price = price;
  }

  public ItemBundle salePrice(Integer salePrice) {
    this.salePrice = salePrice;
    return this;
  }

  public Integer getSalePrice() {
    return salePrice;
  }

  public void setSalePrice(Integer salePrice) {
    this.salePrice = salePrice;
  }

  public ItemBundle assetUrl(String assetUrl) {
    this.assetUrl = assetUrl;
    return this;
  }

  public String getAssetUrl() {
    return assetUrl;
  }

  public void setAssetUrl(String assetUrl) {
    this.assetUrl = assetUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ItemBundle other = (ItemBundle) o;
    // All five fields take part, so the same sku with a changed price is a different bundle.
    return Objects.equals(this.sku, other.sku) &&
        Objects.equals(this.quantity, other.quantity) &&
        Objects.equals(this.price, other.price) &&
        Objects.equals(this.salePrice, other.salePrice) &&
        Objects.equals(this.assetUrl, other.assetUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sku, quantity, price, salePrice, assetUrl);
  }

  @Override
  public String toString() {
    return "class ItemBundle {" + " sku: " + sku + " quantity: " + quantity + " price: " + price + " salePrice: " + salePrice + " assetUrl: " + assetUrl + "}";
  }
}
