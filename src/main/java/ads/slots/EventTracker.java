/*
 * Process-wide singleton that logs each event as "category / action" at info level under the
 * EventTracker tag, which the tests read back.
 */
package ads.slots;

import android.content.Context;
import android.util.Log;

/**
 * The app's event tracking. The analytics service behind it can't be had here, so each event is
 * written to the device log.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    /**
     * The context is ignored; the first call creates the only instance.
     */
    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void trackEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }
}
