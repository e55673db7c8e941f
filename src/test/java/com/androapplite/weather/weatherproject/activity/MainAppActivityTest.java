/*
 * Robolectric tests for the launcher activity, with the start and open helpers that the skin shop
 * tests reuse. One test draws the first screen to a PNG file and then visits every tab. The other
 * drives the news tab: its ad, a refresh that replaces the ad, a click that reaches the activity,
 * and an ad that finishes loading after the tab has been left.
 */
package com.androapplite.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.FacebookSdk;
import com.freelife.weather.R;

import ads.slots.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest {
    public static MainAppActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // onCreate's news fragment has been committed.
        return Robolectric.buildActivity(MainAppActivity.class).setup().get();
    }

    public static void open(MainAppActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Idling runs all work queued on the main looper, including the fragment transaction and
        // any ad callbacks, before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Also the README's start command: saves what the launched app shows to target/main-activity.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnNewsTabAndOpensEachScreen() throws Exception {
        MainAppActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checks that onCreate handed the SDK the application context.
        assertSame(activity.getApplicationContext(), FacebookSdk.getApplicationContext());
        assertNotNull(activity.findViewById(R.id.news_refreshLayout));
        open(activity, R.id.tab_lock_screen);
        assertNull(activity.findViewById(R.id.news_refreshLayout));
        assertNotNull(activity.findViewById(R.id.lv_skin_list));
        open(activity, R.id.tab_notification);
        assertNotNull(activity.findViewById(R.id.lv_notification_list));
        open(activity, R.id.tab_news);
        // Exactly one child after coming back shows the ad view was not added twice.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void newsTabShowsAdReloadsOnRefreshAndRecordsClick() throws Exception {
        MainAppActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout adContainer = activity.findViewById(R.id.adContainer);
        View firstAd = adContainer.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, firstAd.getLayoutParams().height);

        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.news_refreshLayout);
        refreshLayout.setRefreshing(true);
        // Reflection reads SwipeRefreshLayout's private mListener field so the refresh can be
        // started as a swipe would start it. This depends on that field's name in the support
        // library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refreshLayout.isRefreshing());
        // The refresh stops the spinner and replaces the ad with a newly loaded view, still
        // leaving one child.
        assertEquals(1, adContainer.getChildCount());
        assertNotSame(firstAd, adContainer.getChildAt(0));

        assertFalse(activity.newsAdClicked);
        // The click must travel through the news ad listener to set the activity's flag.
        adContainer.getChildAt(0).performClick();
        assertTrue(activity.newsAdClicked);

        // An ad that finishes loading after the user has left the tab.
        ((NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).loadNews();
        // The pending transactions are run first, so the news fragment is gone before the looper
        // delivers the late ad load. The test passes as long as that callback does not break the
        // new screen.
        activity.findViewById(R.id.tab_lock_screen).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.lv_skin_list));
    }
}
