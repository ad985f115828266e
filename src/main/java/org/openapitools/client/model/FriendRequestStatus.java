package org.openapitools.client.model;

import serialization.UsesAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import format.Messages;

/**
 * Gets or Sets FriendRequestStatus
 */
@UsesAdapter(FriendRequestStatus.Adapter.class)
public enum FriendRequestStatus {
  OPEN("open"),
  
  ACCEPTED("accepted"),
  
  REJECTED("rejected");

  private String value;

  FriendRequestStatus(String value) {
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
   * Exact, case-sensitive match; unknown or null input throws IllegalArgumentException.
   */
  public static FriendRequestStatus fromValue(String value) {
    for (FriendRequestStatus b : FriendRequestStatus.values()) {
      if (b.value.equals(value)) {
        return b;
      }
    }
    throw new IllegalArgumentException(Messages.concat("Unexpected value '", value, "'"));
  }


  public static class Adapter extends TypeAdapter<FriendRequestStatus> {
    @Override
    public void c(final JsonWriter jsonWriter, final FriendRequestStatus enumeration) {
      jsonWriter.v0(enumeration.getValue());
    }

    @Override
    public FriendRequestStatus b(final json.JsonIn jsonReader) {
      // The string read is passed straight to fromValue, so an unknown status aborts
      // deserialization.
      String value = jsonReader.nextString();
      return FriendRequestStatus.fromValue(value);
    }
  }
}
