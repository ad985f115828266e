/*
 * Wraps the single nested object Gson reads from the JSON key error. equals, hashCode and toString
 * go only through that one field.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * ApiError
 */
public class ApiError {
  @SerializedName("error")
  private ApiErrorError error;

  public ApiError error(ApiErrorError error) {
    this.error = error;
    return this;
  }

  public ApiErrorError getError() {
    return error;
  }

  public void setError(ApiErrorError error) {
    this.error = error;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiError other = (ApiError) o;
    // Equal when both errors are equal by their own equals, or both are null.
    return Objects.equals(this.error, other.error);
  }

  @Override
  public int hashCode() {
    return Objects.hash(error);
  }

  @Override
  public String toString() {
    return "class ApiError {" + " error: " + error + "}";
  }
}
