/*
 * Carries a bundle SKU under the JSON key "sku" for Gson. The setter returns the same instance so
 * calls can chain, and equality, hashing and the text form all rest on that one field.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;


/**
 * BuyBundleRequest
 */

public class BuyBundleRequest {
  public static final String SERIALIZED_NAME_SKU = "sku";
  @SerializedName(SERIALIZED_NAME_SKU)
  private String sku;

  public String getSku() {
    return sku;
  }

  /**
   * Returns this object, not a copy, so new BuyBundleRequest().setSku(s) yields the filled request
   * directly.
   */
  public BuyBundleRequest setSku(String sku) {
    this.sku = sku;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BuyBundleRequest buyBundleRequest = (BuyBundleRequest) o;
    return this.sku == buyBundleRequest.sku
        || (this.sku != null && this.sku.equals(buyBundleRequest.sku));
  }

  @Override
  public int hashCode() {
    // Hashes a one-element array, so any two requests that equals() accepts hash alike, including
    // two with a null SKU.
    return Arrays.hashCode(new Object[]{sku});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class BuyBundleRequest {\n").append("    sku: ");
    return sb.append(sku == null ? "null" : sku.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
