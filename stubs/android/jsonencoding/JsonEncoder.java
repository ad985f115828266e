// Stand-in for DataTransport's JSON data encoder as bundled, renamed, in the app: writes the payload with Gson.
package jsonencoding;

import com.google.firebase.encoders.EncodingException;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

public class JsonEncoder {
    public void encode(Object payload, Writer writer) throws EncodingException, IOException {
        // Gson serializes any object by reflection; the real encoder throws EncodingException for
        // types without a registered encoder.
        new Gson().toJson(payload, writer);
        writer.flush();
    }
}
