/*
 * Sends a decision on a friend request, with the single JSON key status holding "approved" or
 * "rejected". The nested enum carries those lowercase wire strings, and its Adapter, attached
 * through @JsonAdapter, writes and parses them. The getter, the chaining setter, equals, hashCode
 * and toString all work on that one field.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;


import java.util.Arrays;



/**
 * FriendRequestApproval
 */

public class FriendRequestApproval {
  /**
   * Gets or Sets status
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    APPROVED("approved"),
    
    REJECTED("rejected");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive lookup: "approved" gives APPROVED, while "APPROVED" or null throws
     * IllegalArgumentException.
     */
    public static StatusEnum fromValue(String value) {
      for (StatusEnum b : StatusEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }


    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws java.io.IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(final com.google.gson.stream.JsonReader jsonReader) throws java.io.IOException {
        // Reads the token as a string, so any status other than the two wire strings makes parsing
        // fail through fromValue.
        String value = jsonReader.nextString();
        return StatusEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_STATUS = "status";
  @SerializedName(SERIALIZED_NAME_STATUS)
  private StatusEnum status;

  public StatusEnum getStatus() {
    return status;
  }

  public FriendRequestApproval setStatus(StatusEnum status) {
    this.status = status;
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
    FriendRequestApproval friendRequestApproval = (FriendRequestApproval) o;
    // Enum constants are singletons, so this amounts to identity: equal when both statuses are the
    // same constant or both are null.
    return this.status == friendRequestApproval.status
        || (this.status != null && this.status.equals(friendRequestApproval.status));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{status});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class FriendRequestApproval {\n").append("    status: ");
    // Prints the wire string, for example status: rejected.
    return sb.append(status == null ? "null" : status.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
