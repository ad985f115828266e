/*
 * Wraps a single UUID so it can be sent or read as a JSON object with a uuid key. equals, hashCode
 * and toString all depend on that one value, and two wrappers with null uuids compare equal.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;
import java.util.UUID;

/**
 * UserUuid
 */
public class UserUuid {
  @SerializedName("uuid")
  private UUID uuid;

  public UserUuid uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserUuid other = (UserUuid) o;
    return Objects.equals(this.uuid, other.uuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uuid);
  }

  @Override
  public String toString() {
    return "class UserUuid {" + " uuid: " + uuid + "}";
  }
}
