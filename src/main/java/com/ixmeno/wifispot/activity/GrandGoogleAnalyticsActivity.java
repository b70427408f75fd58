package com.ixmeno.wifispot.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the app screens.
 */
public class GrandGoogleAnalyticsActivity extends FragmentActivity
{
}
