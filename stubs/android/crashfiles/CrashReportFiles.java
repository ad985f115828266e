// Stand-in for the Crashlytics report file store (firebase-crashlytics is not served): three directories of files named by session id.
package crashfiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashReportFiles {
    public final File sessionDir;
    public final File nativeDir;
    public final File reportDir;

    public CrashReportFiles(File root) {
        sessionDir = new File(root, "sessions");
        nativeDir = new File(root, "native-sessions");
        reportDir = new File(root, "reports");
    }

    /** The files of dir whose names start with the session id. */
    public static List<File> filesFor(File dir, CrashReportSession session) {
        List<File> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(session.id)) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        ArrayList<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
