/*
 * Lists three item kinds, each with a lowercase wire string. The enum is annotated with a separate
 * custom adapter class, and it also carries a nested Adapter that converts through getValue and
 * fromValue.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.JsonAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.mitenia.obmenia.openapi.CustomItemAdapter;


/**
 * Gets or Sets Item
 */
@JsonAdapter(CustomItemAdapter.class)
public enum Item {
  DOUBLECHANCE("doublechance"),
  
  DOUBLETIMER("doubletimer"),
  
  REMOVETWO("removetwo");

  private String value;

  Item(String value) {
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
   * Exact match on the wire string; "doubleTimer" or null throws IllegalArgumentException rather
   * than returning null.
   */
  public static Item fromValue(String value) {
    for (Item b : Item.values()) {
      if (b.value.equals(value)) {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }


  public static class Adapter extends TypeAdapter<Item> {
    @Override
    public void write(final JsonWriter jsonWriter, final Item enumeration) throws java.io.IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public Item read(final com.google.gson.stream.JsonReader jsonReader) throws java.io.IOException {
      // Reads a string token, so "removetwo" parses to REMOVETWO.
      String value = jsonReader.nextString();
      return Item.fromValue(value);
    }
  }
}
