/*
 * Holds one flag entry with a code, a name and an image URL, all plain strings that Gson fills
 * from keys of the same names. Nothing is validated, so any of the three may be null or empty. Two
 * flags are equal only when all three strings match exactly, case included.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Flag
 */
public class Flag {
  @SerializedName("code")
  private String code;

  @SerializedName("name")
  private String name;

  @SerializedName("imageUrl")
  private String imageUrl;

  public Flag code(String code) {
    this.code = code;
    return this;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Flag name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Flag imageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Flag other = (Flag) o;
    // String equality is exact, so codes that differ only in case make different flags.
    return Objects.equals(this.code, other.code) &&
        Objects.equals(this.name, other.name) &&
        Objects.equals(this.imageUrl, other.imageUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, name, imageUrl);
  }

  @Override
  public String toString() {
    return "class Flag {" + " code: " + code + " name: " + name + " imageUrl: " + imageUrl + "}";
  }
}
