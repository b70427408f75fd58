/*
 * Tests the home-screen widget: how it redraws for each tethering state, the state it draws when
 * created, its switch, and its tap to open the app. setUp creates a widget through the shadow
 * AppWidgetManager, and the helpers read its images and progress bar back. State changes reach the
 * widget as the app's update broadcast carrying a "state" extra. A switch tap that fails is
 * counted by its Failed broadcast.
 */
package com.ixmeno.wifispot.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixmeno.wifispot.R;
import com.ixmeno.wifispot.TestSupport;
import com.ixmeno.wifispot.activity.MainActivity;
import com.ixmeno.wifispot.tethering.TetheringManager;
import com.ixmeno.wifispot.tethering.TetheringState;
import com.ixmeno.wifispot.utils.Intents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    /**
     * The test's own Application, shared by the widget manager, the broadcasts and the
     * TetheringManager singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void setUp() {
        // Also resets the widget's static blocked flag, so the switch test starts with taps
        // accepted.
        TestSupport.resetAppState();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Creating the widget runs the provider's update for the new id, which draws its initial
        // state.
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget);
    }

    private void broadcastState(TetheringState state) {
        // Sends the same action and extra the app uses; idling the looper delivers it before the
        // helpers read the views.
        context.sendBroadcast(new Intent(Intents.INTENT_UPDATE_WIDGETS).putExtra("state", state.getId()));
        ShadowLooper.idleMainLooper();
    }

    private int image(int id) {
        // getCreatedFromResId returns the resource the drawable was loaded from, so images are
        // compared by resource id.
        return shadowOf(((ImageView) widgets.getViewFor(widgetId).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int progress() {
        return widgets.getViewFor(widgetId).findViewById(R.id.pbSwitch).getVisibility();
    }

    /**
     * Counts every Failed update broadcast sent so far; each switch tap that tries to turn on and
     * fails adds one.
     */
    private int failedBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intents.INTENT_UPDATE_WIDGETS.equals(intent.getAction())
                    && intent.getIntExtra("state", -1) == TetheringState.Failed.getId()) count++;
        }
        return count;
    }

    @Test
    public void theUpdateBroadcastRedrawsTheImagesOfEachState() {
        broadcastState(TetheringState.Enabled);
        assertEquals(R.drawable.widget_on_3, image(R.id.imgWifi));
        assertEquals(R.drawable.switcher_on, image(R.id.imgSwitch));
        assertEquals(View.GONE, progress());

        broadcastState(TetheringState.Enabling);
        assertEquals(R.drawable.widget_off, image(R.id.imgWifi));
        assertEquals(R.drawable.switcher_wait, image(R.id.imgSwitch));
        assertEquals(View.VISIBLE, progress());

        broadcastState(TetheringState.Disabling);
        assertEquals(R.drawable.widget_on_2, image(R.id.imgWifi));
        assertEquals(View.VISIBLE, progress());

        broadcastState(TetheringState.Disabled);
        assertEquals(R.drawable.widget_off, image(R.id.imgWifi));
        assertEquals(R.drawable.switcher_off, image(R.id.imgSwitch));
        assertEquals(View.GONE, progress());
    }

    @Test
    public void aHotspotThePlatformReportsAsDisablingIsDrawnSo() throws Exception {
        // The platform's WIFI_AP_STATE_DISABLING is 10.
        Object wifiManager = ReflectionHelpers.getField(TetheringManager.getInstance(context), "fWifiManager");
        Class<?> service = Class.forName("android.net.wifi.IWifiManager");
        ReflectionHelpers.setField(wifiManager, "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[] {service}, (proxy, method, args) -> method.getName().equals("getWifiApEnabledState") ? 10 : null));

        // A second widget is created after the proxy is in place, so its initial drawing reflects
        // the reported state.
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget);

        // That reported state is drawn the same way as a Disabling broadcast: the widget_on_2
        // image with the progress bar shown.
        assertEquals(R.drawable.widget_on_2, image(R.id.imgWifi));
        assertEquals(View.VISIBLE, progress());
    }

    @Test
    public void theSwitchTurnsOnAndIgnoresTapsUntilASettledStateIsDrawn() {
        Intent tap = new Intent(context, WidgetProvider.class).setAction(WidgetProvider.ACTION_WIDGET_RECEIVER_SWITCH);
        context.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        // The first tap makes one attempt, which fails here, and the widget stays drawn as off.
        assertEquals(1, failedBroadcasts());
        assertEquals(R.drawable.widget_off, image(R.id.imgWifi));

        context.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        // The count stays at one, so the second tap was ignored after a failure.
        assertEquals(1, failedBroadcasts());

        // Drawing a settled Disabled state lets the switch accept the next tap, which makes a
        // second attempt.
        broadcastState(TetheringState.Disabled);
        context.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(2, failedBroadcasts());
    }

    @Test
    public void tappingTheWidgetOpensTheHotspotScreen() {
        // The GO action is sent straight to the provider, as a tap on the widget body would be.
        context.sendBroadcast(new Intent(context, WidgetProvider.class).setAction(WidgetProvider.ACTION_WIDGET_RECEIVER_GO));
        ShadowLooper.idleMainLooper();

        Intent started = TestSupport.startedActivities().get(0);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking with NEW_TASK checks just that bit, which a start from a receiver context needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
