/*
 * Process-wide singleton that joins an event's category, action and optional label with " / " and
 * logs the result at info level under one tag.
 */
package ads.slots;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics events. The analytics service behind it can't be had here, so each event is
 * written to the device log.
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    private static AnalyticsHelper instance;

    /**
     * The context is never used; the first call creates the only instance.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void logEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    /**
     * For example, ("shop", "tap", "4") logs "shop / tap / 4".
     */
    public void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
