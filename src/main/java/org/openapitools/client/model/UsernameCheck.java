/*
 * Holds the one flag a username-availability response carries, which Gson reads and writes under
 * the JSON key isUsernameAvailable. Callers set it either with the chainable
 * isUsernameAvailable(...), which returns this, or with the bean setter. equals, hashCode and
 * toString all go through that single field.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * UsernameCheck
 */
public class UsernameCheck {
  /**
   * The type is a boxed Boolean, so a response without the key leaves it null, which is distinct
   * from false and is kept as null by equals and toString.
   */
  @SerializedName("isUsernameAvailable")
  private Boolean isUsernameAvailable;

  public UsernameCheck isUsernameAvailable(Boolean isUsernameAvailable) {
    this.isUsernameAvailable = isUsernameAvailable;
    return this;
  }

  public Boolean getIsUsernameAvailable() {
    return isUsernameAvailable;
  }

  public void setIsUsernameAvailable(Boolean isUsernameAvailable) {
    this.isUsernameAvailable = isUsernameAvailable;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The check uses getClass rather than instanceof, so an instance of a subclass is never equal
    // to a plain UsernameCheck.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UsernameCheck other = (UsernameCheck) o;
    return Objects.equals(this.isUsernameAvailable, other.isUsernameAvailable);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isUsernameAvailable);
  }

  @Override
  public String toString() {
    return "class UsernameCheck {" + " isUsernameAvailable: " + isUsernameAvailable + "}";
  }
}
