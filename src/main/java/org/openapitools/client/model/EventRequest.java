/*
 * Builds an event report for Gson with the keys eventType and userToken. The event type is a
 * nested enum mapped to wire strings such as "AppLaunchSignedIn", and the enum is annotated with a
 * separate custom adapter class for JSON conversion. The user token can be set through a void
 * setter or a chaining one. equals, hashCode and toString cover both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.mitenia.obmenia.openapi.CustomEventTypeAdapter;


import java.util.Arrays;




/**
 * EventRequest
 */

public class EventRequest {
  /**
   * Gets or Sets eventType
   */
  @JsonAdapter(CustomEventTypeAdapter.class)
  public enum EventTypeEnum {
    APPLAUNCHSIGNEDIN("AppLaunchSignedIn"),
    APPLAUNCHACCOUNTCREATION("AppLaunchAccountCreation"),
    APPFAILTORECEIVEAD("AppFailToReceiveAd"),
    QUESTIONWRONGDIALOGOPENED("QuestionWrongDialogOpened");

    /**
     * The wire string, which differs from the constant name in case: APPLAUNCHSIGNEDIN pairs with
     * "AppLaunchSignedIn".
     */
    private String value;

    EventTypeEnum(String value) {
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
     * Case-sensitive match on the wire string, so "applaunchsignedin" or null throws
     * IllegalArgumentException instead of returning a constant.
     */
    public static EventTypeEnum fromValue(String value) {
      for (EventTypeEnum b : EventTypeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }


    /**
     * Converts through getValue and fromValue, so QUESTIONWRONGDIALOGOPENED is written and read
     * back as "QuestionWrongDialogOpened".
     */
    public static class Adapter extends TypeAdapter<EventTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final EventTypeEnum enumeration) throws java.io.IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public EventTypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws java.io.IOException {
        String value = jsonReader.nextString();
        return EventTypeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_EVENT_TYPE = "eventType";
  @SerializedName(SERIALIZED_NAME_EVENT_TYPE)
  private EventTypeEnum eventType;

  public static final String SERIALIZED_NAME_USER_TOKEN = "userToken";
  @SerializedName(SERIALIZED_NAME_USER_TOKEN)
  private String userToken;

  public EventRequest setEventType(EventTypeEnum eventType) {
    this.eventType = eventType;
    return this;
  }

  /**
   * Does the same assignment as withUserToken but returns nothing, so it cannot be chained.
   */
  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  /**
   * Returns this instance, which lets a caller write new
   * EventRequest().setEventType(t).withUserToken(u).
   */
  public EventRequest withUserToken(String userToken) {
    this.userToken = userToken;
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
    EventRequest eventRequest = (EventRequest) o;
    // Both fields must match; two requests with a null type and a null token are equal.
    return (this.eventType == eventRequest.eventType
            || (this.eventType != null && this.eventType.equals(eventRequest.eventType))) &&
        (this.userToken == eventRequest.userToken
            || (this.userToken != null && this.userToken.equals(eventRequest.userToken)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{eventType, userToken});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class EventRequest {\n").append("    eventType: ");
    // The enum prints its wire string through toString, so the line reads eventType:
    // AppLaunchSignedIn rather than the constant name.
    sb.append(eventType == null ? "null" : eventType.toString().replace("\n", "\n    ")).append("\n").append("    userToken: ");
    return sb.append(userToken == null ? "null" : userToken.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
