/*
 * Robolectric tests that open the two skin shops through MainAppActivity, pick skins and check the
 * stored choice, the check marks, the tracker log, the broadcast and what the ad slots hold. Grid
 * positions start after a two-column header row and list positions after one header, so skin i is
 * at position 2 + i in the grid and 1 + i in the list.
 */
package ads.slots;

import static com.androapplite.weather.weatherproject.activity.MainAppActivityTest.open;
import static com.androapplite.weather.weatherproject.activity.MainAppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.androapplite.weather.weatherproject.activity.MainAppActivity;
import com.androapplite.weather.weatherproject.view.HeaderGridView;
import com.freelife.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SkinShopTest {
    /**
     * Both the lock screen key bg_count and the notification key are kept in this one preferences
     * file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
    }

    /** Each of the six skins has a real preview; only the checked one shows the check mark. */
    private static void assertSkins(AdapterView<?> list, int firstItemPosition, int checked) {
        for (int i = 0; i < 6; i++) {
            // Builds a new view from the adapter rather than reading laid-out children, so items
            // that are off screen are checked too. The cast to BitmapDrawable fails if a preview
            // uses any other drawable.
            View item = list.getAdapter().getView(firstItemPosition + i, null, list);
            ImageView preview = item.findViewById(R.id.skin);
            assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
            assertEquals(i == checked ? View.VISIBLE : View.GONE, item.findViewById(R.id.check).getVisibility());
        }
    }

    /**
     * Sends a real touch rather than calling performItemClick, so the tap goes through the grid's
     * position mapping and the isEnabled check. getChildAt needs the index relative to the first
     * visible position.
     */
    private static void tap(HeaderGridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moving the main looper clock on one second runs the click that the list posts after the
        // touch ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockScreenShopShowsPreviewsAndStoresTappedSkin() {
        MainAppActivity activity = start();
        open(activity, R.id.tab_lock_screen);
        HeaderGridView grid = activity.findViewById(R.id.lv_skin_list);
        // With nothing stored, skin 0 is the checked one.
        assertSkins(grid, 2, 0);

        // Position 2 + 4 is skin 4; performItemClick calls the item listener directly, without any
        // touch handling.
        grid.performItemClick(null, 2 + 4, 0);
        assertEquals(4, preferences(activity).getInt("bg_count", -1));
        assertSkins(grid, 2, 4);
        // Only checks that the tracker logged something; it does not check what.
        assertFalse(ShadowLog.getLogsForTag("EventTracker").isEmpty());
    }

    @Test
    public void headerGridViewHeaderRowIsNoItemAndItemsFollowIt() {
        MainAppActivity activity = start();
        open(activity, R.id.tab_lock_screen);
        HeaderGridView grid = activity.findViewById(R.id.lv_skin_list);
        // Stored before any tap, so an ignored tap can be told apart from one that selects a skin.
        preferences(activity).edit().putInt("bg_count", 5).commit();
        // Position 1 is a spacer in the header row, which is disabled, so the stored value must
        // stay 5.
        tap(grid, 1);
        assertEquals(5, preferences(activity).getInt("bg_count", -1));
        // Position 3 maps to skin 3 - 2 = 1.
        tap(grid, 3);
        assertEquals(1, preferences(activity).getInt("bg_count", -1));
        // Child 0 is the header cell, which must be as wide as the whole grid.
        assertEquals(grid.getChildAt(0).getWidth(), grid.getWidth());
    }

    @Test
    public void notificationShopStoresTappedSkinAndBroadcastsChange() {
        MainAppActivity activity = start();
        // Stored before the shop opens, so the list must show skin 2 checked from the start.
        preferences(activity).edit().putInt("notification", 2).commit();
        open(activity, R.id.tab_notification);
        ListView list = activity.findViewById(R.id.lv_notification_list);
        assertSkins(list, 1, 2);

        // Position 1 + 3 is skin 3.
        list.performItemClick(null, 1 + 3, 0);
        assertEquals(3, preferences(activity).getInt("notification", -1));
        assertSkins(list, 1, 3);
        // Reads the first broadcast sent by the application during the test.
        Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("shop_skin_change", broadcast.getAction());
    }

    @Test
    public void shopHeaderShowsDefaultAdUntilSlotNativeAdHasLoaded() {
        MainAppActivity activity = start();
        open(activity, R.id.tab_lock_screen);
        FrameLayout lockAdSlot = activity.findViewById(R.id.adview4);
        assertEquals(1, lockAdSlot.getChildCount());
        assertNull(lockAdSlot.getTag());

        open(activity, R.id.tab_notification);
        assertNull(activity.<View>findViewById(R.id.adview44).getTag());
        for (int opening = 0; opening < 2; opening++) {
            open(activity, R.id.tab_lock_screen);
            lockAdSlot = activity.findViewById(R.id.adview4);
            assertSame(lockAdSlot.getTag(), lockAdSlot.getChildAt(0));
        }
        open(activity, R.id.tab_notification);
        FrameLayout notificationAdSlot = activity.findViewById(R.id.adview44);
        assertSame(notificationAdSlot.getTag(), notificationAdSlot.getChildAt(0));
    }
}
