/*
 * Describes a purchasable coin pack by product id, quantity, sale quantity and an asset url
 * string, each mapped by Gson to its annotated key. Callers set fields through chained fluent
 * methods or setters. equals, hashCode and toString all cover the four fields in the same order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * ShopCoin
 */
public class ShopCoin {
  @SerializedName("productId")
  private String productId;

  @SerializedName("quantity")
  private Integer quantity;

  /**
   * Stored independently of quantity; nothing here relates the two values or checks their range.
   */
  @SerializedName("saleQuantity")
  private Integer saleQuantity;

  /**
   * Kept as a plain String, so no URL parsing or validation happens in this class.
   */
  @SerializedName("assetUrl")
  private String assetUrl;

  public ShopCoin productId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public ShopCoin quantity(Integer quantity) {
    this.quantity = quantity;
    return this;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public ShopCoin saleQuantity(Integer saleQuantity) {
    this.saleQuantity = saleQuantity;
    return this;
  }

  public Integer getSaleQuantity() {
    return saleQuantity;
  }

  public void setSaleQuantity(Integer saleQuantity) {
    this.saleQuantity = saleQuantity;
  }

  public ShopCoin assetUrl(String assetUrl) {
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
    ShopCoin other = (ShopCoin) o;
    // All four fields must match, so two packs with the same productId but different quantities
    // are unequal.
    return Objects.equals(this.productId, other.productId) &&
        Objects.equals(this.quantity, other.quantity) &&
        Objects.equals(this.saleQuantity, other.saleQuantity) &&
        Objects.equals(this.assetUrl, other.assetUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(productId, quantity, saleQuantity, assetUrl);
  }

  @Override
  public String toString() {
    return "class ShopCoin {" + " productId: " + productId + " quantity: " + quantity + " saleQuantity: " + saleQuantity + " assetUrl: " + assetUrl + "}";
  }
}
