/*
 * Request body carrying purchase receipt strings to restore. receipts starts as an empty list, and
 * setReceipts replaces it and returns this for chaining.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RestorePurchasesRequest {
  @SerializedName("receipts")
  private List<String> receipts = new ArrayList<>();
  public static final String SERIALIZED_NAME_RECEIPTS = "receipts";

  public List<String> getReceipts() {
    return receipts;
  }

  /**
   * Stores the caller's list reference, not a copy, so later changes to that list show up here; a
   * null argument is kept and prints as null.
   */
  public RestorePurchasesRequest setReceipts(List<String> receipts) {
    this.receipts = receipts;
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
    RestorePurchasesRequest restorePurchasesRequest = (RestorePurchasesRequest) o;
    // Equal only when both receipt lists hold equal strings in the same order.
    return Objects.equals(this.receipts, restorePurchasesRequest.receipts);
  }

  @Override
  public int hashCode() {
    return Objects.hash(receipts);
  }

  @Override
  public String toString() {
    return "class RestorePurchasesRequest {\n" +
        "    receipts: " + (receipts == null ? "null" : receipts.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
