/*
 * Describes a reward as a type, coin or item, plus a quantity. The nested TypeEnum keeps each
 * constant's wire string. Its Adapter, attached through JsonAdapter, makes Gson write and read
 * that string instead of the constant name. Reward itself maps type and qty to their keys and
 * builds equality, hashing and text from both.
 */
package org.openapitools.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Objects;

/**
 * Reward
 */
public class Reward {
  /**
   * Gets or Sets the enum
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    COIN("coin"),

    ITEM("item");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // Returns the wire string, so Reward.toString shows type: coin rather than COIN.
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose string matches exactly,
     * case included. For example, "coin" gives COIN, while "Coin" or null matches none and throws
     * IllegalArgumentException.
     */
    public static TypeEnum fromValue(String value) {
      for (TypeEnum b : TypeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown string makes fromValue throw, so one bad type value aborts parsing of the
        // enclosing Reward.
        String value = jsonReader.nextString();
        return TypeEnum.fromValue(value);
      }
    }
  }

  @SerializedName("type")
  private TypeEnum type;

  @SerializedName("qty")
  private Integer qty;

  public Reward type(TypeEnum type) {
    this.type = type;
    return this;
  }

  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public Reward qty(Integer qty) {
    this.qty = qty;
    return this;
  }

  public Integer getQty() {
    return qty;
  }

  public void setQty(Integer qty) {
    this.qty = qty;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Reward other = (Reward) o;
    return Objects.equals(this.type, other.type) &&
        Objects.equals(this.qty, other.qty);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, qty);
  }

  @Override
  public String toString() {
    return "class Reward {" + " type: " + type + " qty: " + qty + "}";
  }
}
