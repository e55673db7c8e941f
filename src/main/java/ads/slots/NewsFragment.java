/*
 * Shows the news tab, whose content is an ad view supplied by the ad controller, inside a
 * swipe-to-refresh layout. Every view creation and every swipe runs loadNews. loadNews asks the
 * controller to load, shows the view at once if it is already loaded, and registers a listener
 * that swaps in the view when a load finishes and flags clicks on the host activity. The refresh
 * spinner is stopped only on the two paths that place a view.
 */
package ads.slots;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androapplite.weather.weatherproject.activity.MainAppActivity;
import com.freelife.weather.R;

public class NewsFragment extends Fragment {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_layout, null);
        refreshLayout = rootView.findViewById(R.id.news_refreshLayout);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setColorSchemeColors(Color.GREEN);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });
        loadNews();
        return rootView;
    }

    public void loadNews() {
        // loadNews is public and needs the inflated view; called before onCreateView, it does
        // nothing.
        if (rootView != null) {
            // The load is requested first; an ad that is already loaded is shown without waiting
            // for the listener.
            AdController.getInstance(getActivity()).loadNewsAd();
            // The container is looked up on each call and captured as final for the listener
            // below.
            final FrameLayout adContainer = rootView.findViewById(R.id.adContainer);
            if (AdController.getInstance(getActivity()).isNewsAdLoaded()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                adContainer.removeAllViews();
                adContainer.addView(AdController.getInstance(getActivity()).getNewsAdView(), params);
                AnalyticsHelper.getInstance(getActivity()).logEvent("新闻tab", "加载成功");
                hideRefreshing();
            }
            // The listener is registered on every call, after the immediate check, so a load that
            // completes later also reaches the container.
            AdController.getInstance(getActivity()).setNewsAdListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Skips an ad that loads after the fragment has left its activity.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // runOnUiThread runs the swap at once if already on the main thread, or posts
                    // it there, because views may only be changed on that thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                            adContainer.removeAllViews();
                            adContainer.addView(AdController.getInstance(activity).getNewsAdView(), params);
                            hideRefreshing();
                            AnalyticsHelper.getInstance(activity).logEvent("新闻tab", "加载成功");
                        }
                    });
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ((MainAppActivity)getActivity()).newsAdClicked = true;
                    AnalyticsHelper.getInstance(getActivity()).logEvent("新闻tab", "点击");
                }
            });
        }
    }

    private void hideRefreshing() {
        // The isAdded check keeps a callback that arrives after the fragment is detached from
        // touching the spinner.
        if (refreshLayout != null && isAdded()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
