/*
 * Base listener for news ad events; subclasses override only what they need.
 */
package ads.slots;

/**
 * Callbacks of an ad load. Both do nothing unless a subclass overrides them.
 */
public class AdLoadListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
