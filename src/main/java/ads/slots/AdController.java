/*
 * Keeps one AdNetwork client per application context and caches the ad views it loads: native ads
 * keyed by slot number, and a single news ad whose events go to an optional listener. Loads finish
 * later through callbacks that fill the cache, so the first isNativeAdReady call for a slot starts
 * a load and returns false, and later calls return true once the view has arrived. loadNewsAd must
 * run before getNewsAdView has anything to give. Every cached view is passed through detach before
 * it is handed out, so the same view object can move from one screen to the next.
 */
package ads.slots;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetwork.AdNetwork;

/**
 * The app's ads: the news ad, the native ads of the numbered slots and the default ad view. Views
 * it hands out are taken from their old parent first, since screens add them again.
 */
public class AdController {
    private static AdController instance;
    private final Context context;
    private final AdNetwork adNetwork;
    private final SparseArray<View> nativeAdViews = new SparseArray<>();
    private View newsAdView;
    private AdLoadListener newsAdListener;

    private AdController(Context context) {
        this.context = context;
        adNetwork = new AdNetwork(context);
    }

    /**
     * One instance for the running application.
     */
    public static synchronized AdController getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Comparing application contexts lets all activities of one app share the controller,
        // while a new application, as each Robolectric test builds, gets a fresh controller and an
        // empty cache.
        if (instance == null || instance.context != applicationContext) {
            instance = new AdController(applicationContext);
        }
        return instance;
    }

    /**
     * Starts loading the slot's native ad the first time it is asked for; the slot's key stands
     * from then on, its view once the ad has loaded.
     */
    public boolean isNativeAdReady(final int slot) {
        // indexOfKey tells a slot never asked for (no key) from one whose load is still running
        // (key mapped to null); get alone could not tell them apart.
        if (nativeAdViews.indexOfKey(slot) < 0) {
            // Marking the slot before the load starts means repeated calls while it runs never
            // start a second load for the same slot.
            nativeAdViews.put(slot, null);
            adNetwork.load("native" + slot, new AdNetwork.Callback() {
                @Override
                public void onAdLoaded(View adView) {
                    // A slot is loaded only once, so this one view is cached and handed to every
                    // later screen that shows the slot.
                    nativeAdViews.put(slot, adView);
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
        // False both on the first call and while the load is running; callers show
        // getDefaultAdView in the meantime.
        return nativeAdViews.get(slot) != null;
    }

    public View getNativeAdView(int slot) {
        // Gives null for a slot whose ad has not loaded yet.
        return detach(nativeAdViews.get(slot));
    }

    /**
     * Builds a new view on every call and never caches it, so it needs no detaching. The padding
     * values are in pixels.
     */
    public View getDefaultAdView() {
        TextView adView = new TextView(context);
        adView.setText("AD");
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(40, 20, 40, 20);
        return adView;
    }

    public void loadNewsAd() {
        // Every call starts a new load, and the view that arrives replaces the cached one, which
        // is how a refresh swaps the ad.
        adNetwork.load("news", new AdNetwork.Callback() {
            @Override
            public void onAdLoaded(View adView) {
                newsAdView = adView;
                // The listener is read when the callback fires, not when the load starts, so a
                // listener set or cleared in between is honoured; null means events are dropped.
                if (newsAdListener != null) {
                    newsAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                if (newsAdListener != null) {
                    newsAdListener.onAdClicked();
                }
            }
        });
    }

    public boolean isNewsAdLoaded() {
        return newsAdView != null;
    }

    public View getNewsAdView() {
        return detach(newsAdView);
    }

    public void setNewsAdListener(AdLoadListener listener) {
        newsAdListener = listener;
    }

    /**
     * Assumes any parent is a ViewGroup; a view with no parent is returned untouched.
     */
    private static View detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
