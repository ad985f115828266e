// Stand-in for the CCT log response parser as bundled, renamed, in the app: reads the JSON body with Gson.
package transportjson;

import com.google.gson.Gson;

import java.io.Reader;

public final class JsonParser {
    public static Object parse(Reader reader) {
        return new Gson().fromJson(reader, ServerTimeResponse.class);
    }

    private JsonParser() {
    }
}
