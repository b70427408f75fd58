package com.ixmeno.wifispot;

import android.content.Intent;
import android.os.Looper;

import com.ixmeno.wifispot.tethering.TetheringManager;
import com.ixmeno.wifispot.utils.Intents;
import com.ixmeno.wifispot.utils.SimpleDataCommon;
import com.ixmeno.wifispot.widget.WidgetProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {}

    /**
     * Robolectric makes a new Application for each test but keeps the classes: the app's
     * once-per-process singletons would hold the previous test's context, and each onCreate
     * prefixes the widget action again.
     */
    public static void resetAppState() {
        ReflectionHelpers.setStaticField(TetheringManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SimpleDataCommon.class, "oThis", null);
        ReflectionHelpers.setStaticField(WidgetProvider.class, "bBlocked", false);
        Intents.INTENT_UPDATE_WIDGETS = RuntimeEnvironment.getApplication().getPackageName() + ".intents.UPDATE_WIDGETS";
    }

    /** Every activity start since the last call, oldest first (Robolectric hands the newest out first). */
    public static List<Intent> startedActivities() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** Runs the main looper until the condition holds (work from other threads posts to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
