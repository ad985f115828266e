/*
 * Wraps one Gson instance that turns request objects into JSON text, and response text into typed
 * objects, for ApiClient. The constructor registers an OffsetDateTime adapter. getGson and setGson
 * expose and swap the instance, and every later serialize and deserialize uses whichever one is
 * set.
 */
package org.openapitools.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Gson set up for the API models: ISO-8601 OffsetDateTime (threetenbp); UUIDs use Gson's own adapter.
 */
public class JSON {
    private Gson gson;

    public JSON() {
        gson = new GsonBuilder()
                .registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeTypeAdapter())
                .create();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * A replacement Gson does not inherit the OffsetDateTime adapter registered in the
     * constructor.
     */
    public JSON setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * A String return type gets the body as it is; anything else is parsed.
     */
    @SuppressWarnings("unchecked")
    public <T> T deserialize(String body, Type returnType) {
        try {
            if (returnType.equals(String.class)) {
                return (T) body;
            }
            // A JsonParseException for a non-String type is rethrown unchecked; ApiClient.execute
            // lets it propagate, while executeAsync wraps it in ApiException.
            return gson.fromJson(body, returnType);
        } catch (JsonParseException e) {
            if (returnType.equals(String.class)) {
                return (T) body;
            }
            throw e;
        }
    }

    /**
     * Gson TypeAdapter for the threetenbp OffsetDateTime type.
     */
    public static class OffsetDateTimeTypeAdapter extends TypeAdapter<OffsetDateTime> {
        private final DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

        @Override
        public void write(JsonWriter out, OffsetDateTime date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                // ISO_OFFSET_DATE_TIME writes a UTC offset as "Z" and other offsets with a colon,
                // such as "+02:00".
                out.value(formatter.format(date));
            }
        }

        @Override
        public OffsetDateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String date = in.nextString();
            // ISO_OFFSET_DATE_TIME needs a colon in the offset, so a trailing "+0000" is rewritten
            // to "Z". Other colon-less offsets such as "+0200" are left alone and make parse
            // throw.
            if (date.endsWith("+0000")) {
                date = date.substring(0, date.length() - 5) + "Z";
            }
            return OffsetDateTime.parse(date, formatter);
        }
    }
}
