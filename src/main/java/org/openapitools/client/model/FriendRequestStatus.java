/*
 * Models a friend request's state as one of three constants, each tied to a lowercase wire string.
 * The nested Adapter, attached by @JsonAdapter, makes Gson write that string and read it back
 * through fromValue.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.JsonAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;


/**
 * Gets or Sets FriendRequestStatus
 */
@JsonAdapter(FriendRequestStatus.Adapter.class)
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
   * Scans the constants in declaration order and compares wire strings exactly; "Open", "closed"
   * or null all throw IllegalArgumentException.
   */
  public static FriendRequestStatus fromValue(String value) {
    for (FriendRequestStatus b : FriendRequestStatus.values()) {
      if (b.value.equals(value)) {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }


  public static class Adapter extends TypeAdapter<FriendRequestStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final FriendRequestStatus enumeration) throws java.io.IOException {
      // Writes "accepted" for ACCEPTED, not the constant name.
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public FriendRequestStatus read(final com.google.gson.stream.JsonReader jsonReader) throws java.io.IOException {
      String value = jsonReader.nextString();
      return FriendRequestStatus.fromValue(value);
    }
  }
}
