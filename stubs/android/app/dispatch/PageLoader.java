// Stand-in for an SDK page loader as bundled, renamed, in the app (ScreenEventTask/ScreenUpdateTask kind 0): hands a
// url's results to its listener.
package app.dispatch;

import java.util.List;

public class PageLoader {
    public interface Listener {
        void onResult(String url, List<?> results);
    }

    public final Listener listener;

    public PageLoader(Listener listener) {
        this.listener = listener;
    }
}
