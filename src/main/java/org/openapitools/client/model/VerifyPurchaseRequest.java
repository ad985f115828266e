/*
 * Carries a product id and a purchase token, which Gson maps to the JSON keys productId and
 * purchaseToken. Each field has a setter that returns this, so a request can be built in one
 * chained expression, and also has plain bean getters and setters. Two requests are equal only
 * when both fields match by Objects.equals, where null matches null.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * VerifyPurchaseRequest
 */
public class VerifyPurchaseRequest {
  @SerializedName("productId")
  private String productId;

  @SerializedName("purchaseToken")
  private String purchaseToken;

  public VerifyPurchaseRequest productId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public VerifyPurchaseRequest purchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
    return this;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyPurchaseRequest other = (VerifyPurchaseRequest) o;
    // Both fields take part here, just as both feed Objects.hash in hashCode, so two equal
    // requests always hash alike.
    return Objects.equals(this.productId, other.productId) &&
        Objects.equals(this.purchaseToken, other.purchaseToken);
  }

  @Override
  public int hashCode() {
    return Objects.hash(productId, purchaseToken);
  }

  @Override
  public String toString() {
    // A field that is still null prints as the word null, not as an empty value.
    return "class VerifyPurchaseRequest {" + " productId: " + productId + " purchaseToken: " + purchaseToken + "}";
  }
}
