package org.openapitools.client.model;

import serialization.UsesAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.mitenia.obmenia.openapi.CustomItemAdapter;

import format.Messages;

/**
 * Gets or Sets Item
 */
@UsesAdapter(CustomItemAdapter.class)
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
   * Case-sensitive match on the lower-case value; null or unknown input throws
   * IllegalArgumentException.
   */
  public static Item fromValue(String value) {
    for (Item b : Item.values()) {
      if (b.value.equals(value)) {
        return b;
      }
    }
    throw new IllegalArgumentException(Messages.concat("Unexpected value '", value, "'"));
  }


  /**
   * Not named by the annotation above, which points at CustomItemAdapter.
   */
  public static class Adapter extends TypeAdapter<Item> {
    @Override
    public void c(final JsonWriter jsonWriter, final Item enumeration) {
      jsonWriter.v0(enumeration.getValue());
    }

    @Override
    public Item b(final json.JsonIn jsonReader) {
      String value = jsonReader.nextString();
      return Item.fromValue(value);
    }
  }
}
