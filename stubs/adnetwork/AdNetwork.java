package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, an ad service that can't be had here. An ad asked for a
 * placement is delivered later on the main looper as a plain view naming the placement, and a
 * click on that view is reported.
 */
public class AdNetwork {
    public interface Callback {
        void onAdLoaded(View adView);

        void onAdClicked();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdNetwork(Context context) {
        this.context = context;
    }

    public void load(final String placement, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView adView = new TextView(context);
                adView.setText("Ad: " + placement);
                adView.setTextColor(Color.WHITE);
                adView.setBackgroundColor(Color.rgb(78, 52, 46));
                adView.setGravity(Gravity.CENTER);
                adView.setMinHeight(150);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onAdClicked();
                    }
                });
                callback.onAdLoaded(adView);
            }
        });
    }
}
