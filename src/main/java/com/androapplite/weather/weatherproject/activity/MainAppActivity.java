/*
 * Initialises the Facebook SDK before inflating the layout, then puts a new fragment into
 * R.id.fragment_container for each tab. The show methods take a View they never use, matching the
 * signature of onClick handlers.
 */
package com.androapplite.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.FacebookSdk;
import com.freelife.weather.R;

import ads.slots.LockScreenSkinFragment;
import ads.slots.NewsFragment;
import ads.slots.NotificationSkinFragment;

/**
 * Launcher activity: the News tab first, with buttons that open it and the two skin shops.
 */
public class MainAppActivity extends FragmentActivity {
    /**
     * Never set in this class; the tests expect it to turn true after the news ad is clicked.
     */
    public boolean newsAdClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding News here would replace it.
        if (savedInstanceState == null) {
            showNews(null);
        }
    }

    public void showNews(View button) {
        show(new NewsFragment());
    }

    public void showLockScreenSkins(View button) {
        show(new LockScreenSkinFragment());
    }

    public void showNotificationSkins(View button) {
        show(new NotificationSkinFragment());
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment was shown. commit runs later on the main thread, which
        // is why the tests idle the main looper before they look up the new views.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
