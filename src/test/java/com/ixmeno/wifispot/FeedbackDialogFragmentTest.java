/*
 * Checks that the feedback dialog cannot be cancelled and that each of its two buttons starts its
 * own screen and then removes the dialog. The dialog is hosted by a bare support FragmentActivity.
 * show() brings the dialog up synchronously and empties the started-activity queue, so get(0)
 * after a click is always the intent that click started.
 */
package com.ixmeno.wifispot;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feedback dialog, shown by a host activity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogFragmentTest {

    /**
     * A fresh, fully set-up support activity for each test; the dialog uses only its fragment
     * manager.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the app's per-process singletons don't still hold
        // the previous test's context.
        TestSupport.resetAppState();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private FeedbackDialogFragment show() {
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "feedback");
        // Flushes the show transaction at once, so getDialog() and its buttons exist as soon as
        // show() returns.
        host.getSupportFragmentManager().executePendingTransactions();
        // Discards any starts made before the click, leaving the queue empty for the assertions.
        TestSupport.startedActivities();
        return dialog;
    }

    @Test
    public void eachButtonStartsItsScreenAndClosesTheDialog() {
        FeedbackDialogFragment dialog = show();
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.btnSettings).performClick();
        // Runs the work the click left on the main looper before anything is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("com.android.settings.TetherSettings", TestSupport.startedActivities().get(0).getComponent().getClassName());
        // The tag lookup returns null only after the dialog has removed itself.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("feedback"));

        // The same tag can be reused because the first dialog is already gone.
        dialog = show();
        dialog.getDialog().findViewById(R.id.btnFeedback).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = TestSupport.startedActivities().get(0);
        // The click starts a chooser, and the mail intent travels inside it as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", host.getString(R.string.feedback_email), null), mail.getData());
        assertEquals(host.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("SDK: "));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("feedback"));
    }
}
