/*
 * Holds a promotion's uuid and name as a Gson-mapped value object. The annotated keys set the JSON
 * field names, and the fluent methods return this so calls can be chained. equals, hashCode and
 * toString all derive from both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;
import java.util.UUID;

/**
 * Promotion
 */
public class Promotion {
  @SerializedName("uuid")
  private UUID uuid;

  @SerializedName("name")
  private String name;

  /**
   * Returns this so the call can be chained, e.g. new Promotion().uuid(id).name(n).
   */
  public Promotion uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public Promotion name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Promotion other = (Promotion) o;
    return Objects.equals(this.uuid, other.uuid) &&
        Objects.equals(this.name, other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uuid, name);
  }

  @Override
  public String toString() {
    return "class Promotion {" + " uuid: " + uuid + " name: " + name + "}";
  }
}
