/*
 * Shows a list of six notification skins under an ad header. The chosen adapter index is stored
 * under the notification key, in the same lock_screen_bg preferences file that the lock screen
 * skin grid uses. A click broadcasts shop_skin_change, logs the position, stores the index and
 * redraws the list so the check mark follows. Rows show the full resource images. loadAd fills the
 * header's ad container from native slot 3, or with a default ad view when that slot is not ready.
 */
package ads.slots;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.freelife.weather.R;

public class NotificationSkinFragment extends Fragment {
    private View headerView;
    private ListView notificationList;
    private boolean adPending = false;
    private int itemHeight = 0;
    private SharedPreferences preferences;

    /**
     * The adapter order of the skins; the stored notification index refers to positions in this
     * array.
     */
    private int[] skinResources = new int[] {
            R.drawable.no_skin1,
            R.drawable.no_skin4,
            R.drawable.no_skin6,
            R.drawable.no_skin2,
            R.drawable.no_skin5,
            R.drawable.no_skin3
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_shop, null);
        preferences = getActivity().getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
        notificationList = rootView.findViewById(R.id.lv_notification_list);
        headerView = View.inflate(getActivity(), R.layout.head_view2, null);
        notificationList.addHeaderView(headerView);
        // This is the same figure as in the lock screen grid: screen height minus 100 dp, so for
        // example 2400 px at density 2.75 gives 2400 - 275 = 2125.
        itemHeight = getResources().getDisplayMetrics().heightPixels - (int)(100 * getResources().getDisplayMetrics().density);
        final NotificationSkinAdapter adapter = new NotificationSkinAdapter();
        notificationList.setAdapter(adapter);
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras and is sent before the new index is stored.
                getActivity().sendBroadcast(new Intent("shop_skin_change"));
                EventTracker.getInstance(getActivity()).trackEvent("商城通知栏皮肤点击", "" + position);
                AnalyticsHelper.getInstance(getActivity()).logEvent("商城通知栏皮肤点击", "" + position);
                // The list header takes up the first position
                preferences.edit().putInt("notification", position - 1).commit();
                // For example, a click at position 4 stores 3, so row 3 shows the check once the
                // list redraws.
                adapter.notifyDataSetChanged();
            }
        });
        loadAd();
        return rootView;
    }

    public void loadAd() {
        // headerView is not null-checked here, so loadAd must run only after onCreateView has
        // inflated the header.
        FrameLayout adContainer = headerView.findViewById(R.id.adview44);
        // Slot 3 serves this list; the readiness event is logged even when no view comes back.
        if (AdController.getInstance(getContext()).isNativeAdReady(3)) {
            View bindingView = AdController.getInstance(getContext()).getNativeAdView(3);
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
            // The fallback view uses the Facebook SDK's application context and is wrapped and
            // centred, not stretched to full width.
            View contentView = AdController.getInstance(FacebookSdk.getApplicationContext()).getDefaultAdView();
            if (contentView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                adContainer.removeAllViews();
                adContainer.addView(contentView, params);
            }
        }
    }

    /**
     * Caches a row's preview and check views so that recycled rows skip the lookups.
     */
    class NotificationSkinViewHolder {
        ImageView previewImage;
        ImageView checkImage;
    }

    class NotificationSkinAdapter extends BaseAdapter {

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
            NotificationSkinViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new NotificationSkinViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_notification_skin, null);
                viewHolder.previewImage = convertView.findViewById(R.id.skin);
                viewHolder.checkImage = convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NotificationSkinViewHolder) convertView.getTag();
            }
            // The drawable is set at full resolution, without the sampled decode that the lock
            // screen grid uses.
            viewHolder.previewImage.setImageResource(skinResources[position]);
            // With nothing stored, the default 0 checks the first skin; the value read is written
            // back unchanged.
            int selectedPosition = preferences.getInt("notification", 0);
            preferences.edit().putInt("notification", selectedPosition).apply();
            // Only the row matching the stored index shows the check; setting GONE on the others
            // also clears it from recycled rows.
            if (selectedPosition == position) {
                viewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkImage.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
