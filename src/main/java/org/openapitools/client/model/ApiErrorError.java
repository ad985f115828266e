/*
 * Holds the message of an API error that Gson fills from the JSON key "message". Code can only
 * read it, and the class gives value-based equality and a multi-line text form.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;


/**
 * ApiErrorError
 */

public class ApiErrorError {
  public static final String SERIALIZED_NAME_MESSAGE = "message";
  @SerializedName(SERIALIZED_NAME_MESSAGE)
  private String message;

   /**
   * Get message
   * @return message
  **/
  public String getMessage() {
    return message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiErrorError apiErrorError = (ApiErrorError) o;
    // Equal when both messages are null or hold the same text; the identity check also covers the
    // both-null case.
    return this.message == apiErrorError.message
        || (this.message != null && this.message.equals(apiErrorError.message));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{message});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class ApiErrorError {\n").append("    message: ");
    // Continuation lines of the message get four extra spaces, so "a\nb" prints as message: a,
    // then a line with four spaces and b.
    return sb.append(message == null ? "null" : message.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
