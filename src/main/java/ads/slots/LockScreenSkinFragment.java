/*
 * Shows a grid of six lock screen backgrounds under an ad header and records which one the user
 * picks. The chosen adapter index is stored under bg_count in the lock_screen_bg preferences file.
 * Each row reads that index back to show or hide its check mark, and a click rewrites the index
 * and redraws the grid. Previews are decoded at reduced size from raw resources. loadAd fills the
 * header's ad container with a ready native ad, or with a default ad view when none is ready.
 */
package ads.slots;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androapplite.weather.weatherproject.view.HeaderGridView;
import com.facebook.FacebookSdk;
import com.freelife.weather.R;

import java.io.IOException;
import java.io.InputStream;

public class LockScreenSkinFragment extends Fragment {
    private View rootView;
    private HeaderGridView skinGrid;
    private View headerView;
    private FrameLayout adContainer;
    private SharedPreferences preferences;
    private boolean adPending = false;
    private int itemHeight = 0;

    /**
     * The order here is the adapter order, so the stored bg_count index selects an entry from this
     * array.
     */
    private int[] skinResources = new int[]{
            R.drawable.bg_snow,
            R.drawable.bg_wind,
            R.drawable.lock_screen3,
            R.drawable.bg_sleet,
            R.drawable.bg_partly_cloudy_day,
            R.drawable.bg_fog
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lock_screen_shop, null);
        preferences = getActivity().getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
        skinGrid = rootView.findViewById(R.id.lv_skin_list);
        headerView = View.inflate(getActivity(), R.layout.head_view, null);
        skinGrid.addHeaderView(headerView);
        // Screen height minus 100 dp, in pixels; for example, 1920 px at density 3 gives 1920 -
        // 300 = 1620.
        itemHeight = getResources().getDisplayMetrics().heightPixels - (int)(100 * getResources().getDisplayMetrics().density);
        final LockSkinAdapter lockSkinAdapter = new LockSkinAdapter();
        skinGrid.setAdapter(lockSkinAdapter);
        skinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both trackers receive the raw grid position, header slots included, rather than
                // the stored index.
                EventTracker.getInstance(getActivity()).trackEvent("商城锁屏皮肤点击", "" + position);
                AnalyticsHelper.getInstance(getActivity()).logEvent("商城锁屏皮肤点击", "" + position);
                // The grid header takes up the first two positions
                preferences.edit().putInt("bg_count", position - 2).commit();
                // Redrawing makes each visible row read bg_count again, so the check mark moves to
                // the clicked skin; for example, clicking position 3 stores 1, which matches
                // adapter row 1.
                lockSkinAdapter.notifyDataSetChanged();
            }
        });
        // Fills the header ad slot each time the view is created.
        loadAd();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadAd() {
        // headerView is set only in onCreateView, so before that adContainer keeps whatever value
        // it already had.
        if (headerView != null) {
            adContainer = headerView.findViewById(R.id.adview4);
        }
        // Slot 2 is checked first; the readiness event below is logged even if the controller
        // returns no view.
        if (AdController.getInstance(getContext()).isNativeAdReady(2)) {
            View bindingView = AdController.getInstance(getContext()).getNativeAdView(2);
            if (bindingView != null) {
                adPending = false;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                adContainer.removeAllViews();
                adContainer.addView(bindingView, params);
                // The container's tag holds the native view now on display.
                adContainer.setTag(bindingView);
            }
            AnalyticsHelper.getInstance(getActivity()).logEvent("广告", "广告准备好", "native广告位3");
        } else {
            AnalyticsHelper.getInstance(getActivity()).logEvent("广告", "广告没有准备好", "native广告位3");
            // The fallback view is requested with the Facebook SDK's application context rather
            // than this fragment's context.
            View contentView = AdController.getInstance(FacebookSdk.getApplicationContext()).getDefaultAdView();
            if (contentView != null) {
                // The fallback is wrapped on both axes and centred, unlike the full-width native
                // ad.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                adContainer.removeAllViews();
                adContainer.addView(contentView, params);
            }
        }
    }

    /**
     * Decodes the skin at position in two passes over the raw resource. The first pass uses
     * inJustDecodeBounds, which reads only the size into options and allocates no pixels. The
     * second pass decodes with a fixed inSampleSize of 4 in RGB_565. A 1080x1920 image therefore
     * becomes 270x480 at 2 bytes per pixel, which is 259,200 bytes instead of 8,294,400 at
     * ARGB_8888.
     */
    private Bitmap decodeSkin(int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = getResources().openRawResource(skinResources[position]);
        BitmapFactory.decodeStream(inputStream, null, options);
        closeStream(inputStream);
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        // A fresh stream is opened because the first pass consumed and closed the previous one.
        inputStream = getResources().openRawResource(skinResources[position]);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        closeStream(inputStream);
        return bitmap;
    }

    /**
     * Lets decodeSkin close each stream without a try block of its own; a failed close is dropped.
     */
    private static void closeStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            // Nothing more is read from it.
        }
    }

    /**
     * Caches a row's two child views so that recycled rows skip the findViewById lookups.
     */
    class LockSkinViewHolder {
        ImageView previewImage;
        ImageView checkImage;
    }

    class LockSkinAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return skinResources.length;
        }

        @Override
        public Object getItem(int position) {
            return skinResources[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LockSkinViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new LockSkinViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_lock_skin, null);
                viewHolder.previewImage = convertView.findViewById(R.id.skin);
                viewHolder.checkImage = convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LockSkinViewHolder) convertView.getTag();
            }
            // A new sampled bitmap is decoded on every bind, recycled rows included.
            Bitmap bitmap = decodeSkin(position);
            viewHolder.previewImage.setImageBitmap(bitmap);
            // With nothing stored, the default 0 marks the first skin; the value read is written
            // back unchanged.
            int selectedPosition = preferences.getInt("bg_count", 0);
            preferences.edit().putInt("bg_count", selectedPosition).apply();
            // Only the row whose adapter position equals the stored index shows the check; setting
            // GONE on the others also clears it from recycled rows.
            if (selectedPosition == position) {
                viewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkImage.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}
