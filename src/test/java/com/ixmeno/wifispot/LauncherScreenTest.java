/*
 * Launches the package's launcher activity the way the home screen does and checks what that
 * screen offers. It runs under WifiSpotApplication, colours both system bars, shows share, privacy
 * and rating controls, and hides the configuration and bad-device panels. Share opens
 * TetherSettings and falls back to the general settings screen when that cannot be resolved. A
 * high rating opens the store, while a low rating opens a mail chooser. Both ratings hide the bar
 * and set is_rated in the "share_wifi_rating" preferences, so later launches start without the
 * bar.
 */
package com.ixmeno.wifispot;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: start, share, privacy link, rate bar. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {

    @Before
    public void setUp() {
        // Clears static app state left by earlier tests in the same process.
        TestSupport.resetAppState();
    }

    private Activity launch() {
        // The intent is resolved from the package manager, so the activity is whichever one the
        // manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixmeno.wifispot");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Drops starts made during creation, so each test sees only the starts caused by its own
        // clicks.
        TestSupport.startedActivities();
        return activity;
    }

    @Test
    public void startsThroughTheApplicationWithItsOwnControlsOnly() {
        Activity activity = launch();

        // Confirms that the manifest's Application class was created, not a default one.
        assertTrue(activity.getApplication() instanceof WifiSpotApplication);
        assertEquals(activity.getColor(R.color.title_statusbar), activity.getWindow().getStatusBarColor());
        assertEquals(activity.getColor(R.color.title_navbar), activity.getWindow().getNavigationBarColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_policy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portal_rate_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llConfig).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBadDevice).getVisibility());
    }

    @Test
    public void shareOpensTetherSettingsOrElseTheSettings() {
        // With checking on, startActivity throws when nothing resolves the intent, so the share
        // button's fallback path actually matters.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName tether = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
        // Registers TetherSettings so that the first click resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(tether);
        Activity activity = launch();

        activity.findViewById(R.id.btn_share).performClick();
        assertEquals(tether, TestSupport.startedActivities().get(0).getComponent());

        // Once TetherSettings is removed, only the general settings action can resolve, and the
        // ResolveInfo below makes it do so, so the second click takes the fallback without
        // throwing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(tether);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        activity.findViewById(R.id.btn_share).performClick();
        // The fallback intent is identified by its action, not by a component.
        assertEquals(Settings.ACTION_SETTINGS, TestSupport.startedActivities().get(0).getAction());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        Activity activity = launch();

        activity.findViewById(R.id.privacy_policy).performClick();

        // The privacy link produces a single view intent carrying the policy address.
        Intent intent = TestSupport.startedActivities().get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.vendor.example/privacy", intent.getDataString());
    }

    @Test
    public void highRatingOpensTheStoreAndTheBarStaysHidden() {
        Activity activity = launch();

        ((RatingBar) activity.findViewById(R.id.portal_ratingbar)).setRating(5f);

        // The bar hides in the same call as the rating change, with no looper idling needed.
        assertEquals(View.GONE, activity.findViewById(R.id.portal_rate_container).getVisibility());
        Intent intent = TestSupport.startedActivities().get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Five stars leads to the store's details page for this package.
        assertEquals("market://details?id=com.ixmeno.wifispot", intent.getDataString());
        // The flag lives in its own preferences file, separate from the rest of the app's
        // settings.
        assertTrue(activity.getSharedPreferences("share_wifi_rating", Activity.MODE_PRIVATE).getBoolean("is_rated", false));

        // A second launch reads the stored flag and starts with the bar already hidden.
        assertEquals(View.GONE, launch().findViewById(R.id.portal_rate_container).getVisibility());
    }

    @Test
    public void lowRatingOpensAMailChooser() {
        Activity activity = launch();

        ((RatingBar) activity.findViewById(R.id.portal_ratingbar)).setRating(2f);

        assertEquals(View.GONE, activity.findViewById(R.id.portal_rate_container).getVisibility());
        List<Intent> started = TestSupport.startedActivities();
        // Two stars does not go to the store; the first start is a chooser instead.
        assertEquals(Intent.ACTION_CHOOSER, started.get(0).getAction());
        Intent mail = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the scheme is checked; the recipient address is not pinned down here.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.rate_dialog_report_problem), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // A low rating also counts as rated, so the bar will not come back.
        assertTrue(activity.getSharedPreferences("share_wifi_rating", Activity.MODE_PRIVATE).getBoolean("is_rated", false));
    }
}
