// Stand-in for the Crashlytics settings loader as bundled, renamed, in the app (LiveDataObserver type 1): reads a settings file.
package persistence;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigLoader {
    public final File file;

    public ConfigLoader(File file) {
        this.file = file;
    }

    /** The settings text, or null when there is no readable file. */
    public Object load() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
