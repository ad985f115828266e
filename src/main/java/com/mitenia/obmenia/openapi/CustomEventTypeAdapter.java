/*
 * Converts EventTypeEnum to and from its string wire value in a symmetric way. write emits
 * getValue(), and read passes the next string to fromValue. A JSON null maps to a Java null in
 * both directions, so an absent enum round-trips unchanged.
 */
package com.mitenia.obmenia.openapi;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.openapitools.client.model.EventRequest.EventTypeEnum;

import java.io.IOException;

/**
 * Gson adapter for {@link EventTypeEnum}: the wire value, JSON null as null.
 */
public class CustomEventTypeAdapter extends TypeAdapter<EventTypeEnum> {
    @Override
    public void write(JsonWriter out, EventTypeEnum value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public EventTypeEnum read(JsonReader in) throws IOException {
        // nextString throws on a JSON null token. The null therefore has to be consumed with
        // nextNull, which also moves the reader past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Gson's nextString also accepts a number token and returns its text.
        return EventTypeEnum.fromValue(in.nextString());
    }
}
