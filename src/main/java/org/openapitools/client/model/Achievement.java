/*
 * Holds one achievement as Gson maps it: a description, an indicator type sent as a bare JSON
 * number, a value and a maximum. The nested enum and its adapter turn the numbers 1, 2 and 3 into
 * constants and back, and throw on any other number. Fluent setters return this for chaining.
 * equals, hashCode and toString all use the four fields.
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
 * Achievement
 */
public class Achievement {
  /**
   * Gets or Sets the enum
   */
  @JsonAdapter(IndicatorTypeEnum.Adapter.class)
  public enum IndicatorTypeEnum {
    /**
     * Each constant wraps its wire number; the constant names only echo that number.
     */
    NUMBER_1(1),

    NUMBER_2(2),

    NUMBER_3(3);

    private Integer value;

    IndicatorTypeEnum(Integer value) {
      this.value = value;
    }

    public Integer getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Searches the three constants in order: 2 gives NUMBER_2, while 4 or null throws
     * IllegalArgumentException with the value in the message.
     */
    public static IndicatorTypeEnum fromValue(Integer value) {
      for (IndicatorTypeEnum b : IndicatorTypeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Writes the wrapped Integer, not the constant name, so the JSON holds 2 rather than
     * "NUMBER_2".
     */
    public static class Adapter extends TypeAdapter<IndicatorTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final IndicatorTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public IndicatorTypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextInt fails on a token that cannot be read as an int; a number that can be read must
        // still match a constant, or fromValue throws.
        Integer value = jsonReader.nextInt();
        return IndicatorTypeEnum.fromValue(value);
      }
    }
  }

  @SerializedName("description")
  private String description;

  @SerializedName("indicatorType")
  private IndicatorTypeEnum indicatorType;

  /**
   * Nothing here ties value to maximum; either may be null and neither is range-checked.
   */
  @SerializedName("value")
  private Integer value;

  @SerializedName("maximum")
  private Integer maximum;

  public Achievement description(String description) {
    this.description = description;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Achievement indicatorType(IndicatorTypeEnum indicatorType) {
    this.indicatorType = indicatorType;
    return this;
  }

  public IndicatorTypeEnum getIndicatorType() {
    return indicatorType;
  }

  public void setIndicatorType(IndicatorTypeEnum indicatorType) {
    this.indicatorType = indicatorType;
  }

  public Achievement value(Integer value) {
    this.value = value;
    return this;
  }

  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  public Achievement maximum(Integer maximum) {
    this.maximum = maximum;
    return this;
  }

  public Integer getMaximum() {
    return maximum;
  }

  public void setMaximum(Integer maximum) {
    this.maximum = maximum;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares getClass rather than using instanceof, so a subclass instance never equals an
    // Achievement.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Achievement other = (Achievement) o;
    return Objects.equals(this.description, other.description) &&
        Objects.equals(this.indicatorType, other.indicatorType) &&
        Objects.equals(this.value, other.value) &&
        Objects.equals(this.maximum, other.maximum);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal achievements always hash alike.
    return Objects.hash(description, indicatorType, value, maximum);
  }

  @Override
  public String toString() {
    return "class Achievement {" + " description: " + description + " indicatorType: " + indicatorType + " value: " + value + " maximum: " + maximum + "}";
  }
}
