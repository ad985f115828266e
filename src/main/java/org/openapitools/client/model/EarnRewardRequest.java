/*
 * Carries a transaction UUID and a timezone string for Gson under the keys transactionUuid and
 * timezone. Each setter returns the same instance, so a request can be built in one chained
 * expression. equals, hashCode and toString cover both fields in the same order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.UUID;



/**
 * EarnRewardRequest
 */

public class EarnRewardRequest {
  public static final String SERIALIZED_NAME_TRANSACTION_UUID = "transactionUuid";
  @SerializedName(SERIALIZED_NAME_TRANSACTION_UUID)
  private UUID transactionUuid;

  public static final String SERIALIZED_NAME_TIMEZONE = "timezone";
  @SerializedName(SERIALIZED_NAME_TIMEZONE)
  private String timezone;

  public String getTimezone() {
    return timezone;
  }

  public EarnRewardRequest setTimezone(String timezone) {
    this.timezone = timezone;
    return this;
  }

  public UUID getTransactionUuid() {
    return transactionUuid;
  }

  public EarnRewardRequest setTransactionUuid(UUID transactionUuid) {
    this.transactionUuid = transactionUuid;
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
    EarnRewardRequest earnRewardRequest = (EarnRewardRequest) o;
    // Both fields must match, each compared null-safely. A request with only a timezone set equals
    // another with the same timezone and no UUID.
    return (this.transactionUuid == earnRewardRequest.transactionUuid
            || (this.transactionUuid != null && this.transactionUuid.equals(earnRewardRequest.transactionUuid))) &&
        (this.timezone == earnRewardRequest.timezone
            || (this.timezone != null && this.timezone.equals(earnRewardRequest.timezone)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{transactionUuid, timezone});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class EarnRewardRequest {\n").append("    transactionUuid: ");
    // UUID text never contains a newline, so the indent replace only affects timezone. Each value
    // lands on its own line.
    sb.append(transactionUuid == null ? "null" : transactionUuid.toString().replace("\n", "\n    ")).append("\n").append("    timezone: ");
    return sb.append(timezone == null ? "null" : timezone.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
