/*
 * Tests the hotspot screen. On start it opens a splash, and when the splash returns OK it shows an
 * interstitial unless ads were bought off. Its form is filled from the stored AP configuration,
 * the Turn button validates the form, and the enabled state and labels follow the tethering state.
 * A bad-device panel replaces the form when no configuration is stored. The test also covers the
 * Wi-Fi warning dialog, the privacy menu item, the rating bar kept in "simple_pref", and the
 * extras a notification can pass in. setUp and tearDown reset the static flags the tests toggle.
 */
package com.ixmeno.wifispot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixmeno.lib.exchange.nezabudka.EventCollector;
import com.ixmeno.wifispot.R;
import com.ixmeno.wifispot.SplashActivity;
import com.ixmeno.wifispot.TestSupport;
import com.ixmeno.wifispot.tethering.TetheringState;
import com.ixmeno.wifispot.utils.Intents;
import com.ixmeno.wifispot.utils.SettingsCommon;
import com.ixmeno.wifispot.utils.SimpleDataCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotspot screen. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreenTest {

    @Before
    public void setUp() {
        TestSupport.resetAppState();
        // The warning is off by default; tests that check it turn it back on.
        SimpleDataCommon.getInstance(RuntimeEnvironment.getApplication()).setShowWarning(false);
    }

    @After
    public void tearDown() {
        // bNoAdvPurchased is static and outlives a test, so it is restored after each one.
        SettingsCommon.bNoAdvPurchased = false;
    }

    /**
     * Writes an AP configuration into the shadow WifiManager. A null key stores an open network
     * (KeyMgmt NONE), and any other key stores WPA_PSK with that key.
     */
    private static void storeApConfiguration(String ssid, String key) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.allowedKeyManagement.set(key == null ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
        config.preSharedKey = key;
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(config);
    }

    private static MainActivity open(Intent intent) {
        // A null intent lets Robolectric supply its default start intent.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity open() {
        // Stored before the activity is built, so the form reads these values while it is being
        // created.
        storeApConfiguration("Spot", "12345678");
        MainActivity activity = open(null);
        // Empties the queue of the splash start, so tests begin with no started activities.
        TestSupport.startedActivities();
        return activity;
    }

    @Test
    public void splashEndsWhenTheAdLoadsAndItsResultShowsTheInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity activity = open(null);
        // open(null) leaves the queue alone, so get(0) is the splash the screen started.
        Intent splashIntent = TestSupport.startedActivities().get(0);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash has already finished with RESULT_OK, which is the result later fed back to
        // the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        // With toLog on, a shown interstitial is reported as the "AdShown" toast checked below.
        SettingsCommon.toLog = true;
        // Delivers the splash result exactly as if the splash had returned it.
        shadowOf(activity).receiveResult(splashIntent, Activity.RESULT_OK, null);
        assertEquals("AdShown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenStartsNoSecondSplashOrWarning() {
        SimpleDataCommon.getInstance(RuntimeEnvironment.getApplication()).setShowWarning(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first creation starts exactly one activity.
        assertEquals(1, TestSupport.startedActivities().size());
        controller.recreate();
        // Recreation starts nothing, so neither the splash nor anything else is started a second
        // time.
        assertTrue(TestSupport.startedActivities().isEmpty());
        // The recreated screen still holds only one fragment, not a second copy.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void noInterstitialOnceAdsAreBoughtOff() {
        SettingsCommon.bNoAdvPurchased = true;
        MainActivity activity = open(null);
        Intent splashIntent = TestSupport.startedActivities().get(0);

        SettingsCommon.toLog = true;
        shadowOf(activity).receiveResult(splashIntent, Activity.RESULT_OK, null);
        // No toast at all means the interstitial was skipped once ads are bought off.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formShowsTheStoredConfigurationAndThePasswordRowTogglesTheCheckbox() {
        MainActivity activity = open();
        CheckBox withPass = activity.findViewById(R.id.cbWithPass);
        EditText pass = activity.findViewById(R.id.editPass);

        // The SSID field shows the value stored by storeApConfiguration.
        assertEquals("Spot", ((EditText) activity.findViewById(R.id.editSSID)).getText().toString());
        assertTrue(withPass.isChecked());
        assertEquals("12345678", pass.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.privacy_policy).getVisibility());

        // A tap anywhere on the row toggles the checkbox, and unchecking it also disables the
        // password field.
        activity.findViewById(R.id.llWithPass).performClick();
        assertFalse(withPass.isChecked());
        assertFalse(pass.isEnabled());
    }

    @Test
    public void turnChecksTheFormThenTurnsOnWhichFailsOnThisHost() {
        MainActivity activity = open();
        EditText ssid = activity.findViewById(R.id.editSSID);
        EditText pass = activity.findViewById(R.id.editPass);
        Button turn = activity.findViewById(R.id.btnTurn);

        // A name of only spaces is rejected as empty.
        ssid.setText("  ");
        turn.performClick();
        assertEquals(activity.getString(R.string.enter_network_name), ShadowToast.getTextOfLatestToast());

        ssid.setText("Spot");
        // Seven characters is one too few; the same form with eight characters passes the length
        // check.
        pass.setText("1234567");
        turn.performClick();
        assertEquals(activity.getString(R.string.pass_should_8), ShadowToast.getTextOfLatestToast());

        pass.setText("12345678");
        turn.performClick();
        // With valid input, turning on is attempted and fails under Robolectric. The last
        // broadcast is the widget update carrying the Failed state.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intents.INTENT_UPDATE_WIDGETS, last.getAction());
        // The -1 default tells a missing extra apart from any real state id.
        assertEquals(TetheringState.Failed.getId(), last.getIntExtra("state", -1));
        // After the failure, the form is back in its idle state: controls enabled and the "share"
        // label.
        assertTrue(turn.isEnabled());
        assertTrue(ssid.isEnabled());
        assertEquals(activity.getString(R.string.share), turn.getText().toString());
    }

    @Test
    public void formFollowsEachTetheringState() {
        MainActivity activity = open();
        Button turn = activity.findViewById(R.id.btnTurn);
        EditText ssid = activity.findViewById(R.id.editSSID);

        // During Enabling both the button and the SSID field are locked.
        activity.changeState(TetheringState.Enabling);
        assertFalse(turn.isEnabled());
        assertFalse(ssid.isEnabled());

        // Once Enabled, the button works again as the off switch, but the SSID stays locked while
        // the hotspot runs.
        activity.changeState(TetheringState.Enabled);
        assertTrue(turn.isEnabled());
        assertFalse(ssid.isEnabled());
        assertEquals(activity.getString(R.string.dont_share), turn.getText().toString());

        // Disabling locks the button until the state settles.
        activity.changeState(TetheringState.Disabling);
        assertFalse(turn.isEnabled());

        activity.changeState(TetheringState.Disabled);
        assertTrue(turn.isEnabled());
        assertTrue(ssid.isEnabled());
        assertEquals(activity.getString(R.string.share), turn.getText().toString());
    }

    @Test
    public void badDeviceGetsThePanelWithTheSettingsButton() {
        // No AP configuration is stored first, and in that case the screen shows the bad-device
        // panel instead of the form.
        MainActivity activity = open(null);
        TestSupport.startedActivities();

        assertEquals(View.GONE, activity.findViewById(R.id.llConfig).getVisibility());
        ViewGroup panel = activity.findViewById(R.id.llBadDevice);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The settings button is found by its position as the second child, so a change to the
        // panel's layout order breaks this line.
        panel.getChildAt(1).performClick();
        assertEquals("com.android.settings.TetherSettings", TestSupport.startedActivities().get(0).getComponent().getClassName());
    }

    @Test
    public void warningShowsOnFirstStartUntilDontShowAgainAndFromItsButton() {
        SimpleDataCommon.getInstance(RuntimeEnvironment.getApplication()).setShowWarning(true);
        open();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // The first start with the warning enabled shows it, using the warning_wifi text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_wifi), shadowOf(warning).getMessage().toString());
        // The neutral button is the "don't show again" choice, which stops the dialog on later
        // starts.
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        MainActivity activity = open();
        // No new dialog was created on the second start: the latest one is still the dismissed
        // warning.
        assertEquals(warning, ShadowAlertDialog.getLatestAlertDialog());

        ((ViewGroup) activity.findViewById(R.id.llConfig)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        // The fifth child of the form reopens the warning as a new dialog, even after "don't show
        // again".
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != warning);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void privacyMenuItemOpensTheAgreement() {
        MainActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_privacy);

        Intent intent = TestSupport.startedActivities().get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link comes from a string resource, so the test compares against the same resource.
        assertEquals(activity.getString(R.string.link_settings_section_agreement), intent.getDataString());
    }

    @Test
    public void ratingIsKeptInItsOwnPreferencesAndHidesTheBarOnLaterStarts() {
        MainActivity activity = open();
        ((RatingBar) activity.findViewById(R.id.portal_ratingbar)).setRating(4f);
        // Four stars already counts as high on this screen and goes to the store.
        assertEquals("market://details?id=com.ixmeno.wifispot", TestSupport.startedActivities().get(0).getDataString());
        // Here the flag is kept in "simple_pref", not in the launcher screen's rating preferences.
        assertTrue(activity.getSharedPreferences("simple_pref", Activity.MODE_PRIVATE).getBoolean("is_rated", false));
        assertEquals(View.GONE, open().findViewById(R.id.portal_rate_container).getVisibility());

        // Clearing the preferences forgets the rating, so the next start shows the bar again.
        activity.getSharedPreferences("simple_pref", Activity.MODE_PRIVATE).edit().clear().commit();
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portal_rate_container).getVisibility());
        ((RatingBar) activity.findViewById(R.id.portal_ratingbar)).setRating(3f);
        // Three stars leads to a chooser wrapping a mail intent instead of the store.
        Intent chooser = TestSupport.startedActivities().get(0);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.rate_dialog_report_problem), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void notificationExtrasRecordTheEventAndOpenTheLink() {
        // An open network configuration is stored, so the form, not the bad-device panel, is
        // shown.
        storeApConfiguration("Spot", null);
        open(new Intent().putExtra("act_pend_id", "promo").putExtra("act_pend_link", "https://www.vendor.example/news"));
        // The second-to-last event records the notification id and its link with the "urg." and
        // "open_" prefixes; the last event is something else.
        assertTrue(EventCollector.EVENTS.get(EventCollector.EVENTS.size() - 2).startsWith("event|urg.promo|open_https://www.vendor.example/news|"));
        List<Intent> started = TestSupport.startedActivities();
        // A web link from a notification is opened as the first start.
        assertEquals("https://www.vendor.example/news", started.get(0).getDataString());

        open(new Intent().putExtra("act_pend_id", "inner").putExtra("act_pend_link", "activity://portal"));
        started = TestSupport.startedActivities();
        // An in-app link starts only the splash, not a separate view intent.
        assertEquals(1, started.size());
        assertEquals(SplashActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
