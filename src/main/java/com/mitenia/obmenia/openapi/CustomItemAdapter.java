/*
 * Converts Item to and from its string wire form: getValue() on write, fromValue on read. A Java
 * null is written as a JSON null, and a JSON null is read back as null.
 */
package com.mitenia.obmenia.openapi;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.openapitools.client.model.Item;

import java.io.IOException;

/**
 * Gson adapter for {@link Item}: the wire value, JSON null as null.
 */
public class CustomItemAdapter extends TypeAdapter<Item> {
    @Override
    public void write(JsonWriter out, Item value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public Item read(JsonReader in) throws IOException {
        // The peek is required because nextString would throw on a null token. nextNull advances
        // the reader past the null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A numeric token is read as its text before fromValue sees it.
        return Item.fromValue(in.nextString());
    }
}
