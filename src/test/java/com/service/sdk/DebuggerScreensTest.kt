/*
 * Opens the interstitial and rewarded debugger screens under Robolectric and works their adapter
 * panel. Each screen lists adapters in a RecyclerView; openFirstRow taps the only row and returns
 * a lookup into the panel fragment placed in adapter_holder. The panel's load and show buttons are
 * then checked against both the adapter's load flag and the FairBid placement's availability.
 */
package com.service.sdk

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.Rewarded
import com.ixmeno.wifispot.MainActivity
import com.ixmeno.wifispot.TestSupport
import com.service.adapter.fairbid.FairBidAdapter
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.ad.service.AdServiceFactory
import com.service.sdk.debugger.model.AdaptersInterstitialReceiver
import com.service.sdk.debugger.view.DebuggerActivity
import com.service.sdk.debugger.view.InterstitialDebuggerActivity
import com.service.sdk.debugger.view.RewardedDebuggerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The ad debugger screens. */
@RunWith(RobolectricTestRunner::class)
class DebuggerScreensTest {

    @Before
    fun setUp() = TestSupport.resetAppState()

    /** Taps the first row and returns the adapter panel's text views by id. */
    private fun openFirstRow(screen: DebuggerActivity): (Int) -> TextView {
        val list = screen.findViewById<RecyclerView>(R.id.adapters_view)
        // Each test expects exactly one adapter row, so row 0 is the adapter under test.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling lets the fragment transaction started by the click commit before the panel is
        // looked up.
        ShadowLooper.idleMainLooper()
        val panel = screen.supportFragmentManager.findFragmentById(R.id.adapter_holder)!!
        // The lookup runs against the panel's view at each call.
        return { id -> panel.requireView().findViewById(id) }
    }

    @Test
    fun interstitialScreenListsTheServiceAdapterAndItsPanelLoadsAndShows() {
        // The launcher is set up first; the screen below is expected to list the AdColony adapter
        // it leaves in AdaptersInterstitialReceiver.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = Robolectric.buildActivity(InterstitialDebuggerActivity::class.java).setup().get()
        assertEquals("Interstitial", screen.findViewById<TextView>(R.id.serviceTypeText).text)

        val panel = openFirstRow(screen)
        assertEquals(AdDefinitions.AdColony.name, panel(R.id.adapter_name).text)
        val fairBid = AdaptersInterstitialReceiver.adapters.getValue(AdDefinitions.AdColony)
        panel(R.id.load_button).performClick()
        // Loading counts as done only when the adapter's flag and the placement's availability are
        // both true.
        TestSupport.waitFor { fairBid.getAdLoadStatus() && Interstitial.isAvailable("YOUR_FAIRBID_ID") }
        panel(R.id.show_button).performClick()
        // Both turn false right after the click, since Placements.show drops the placement before
        // posting its callbacks.
        assertTrue(!fairBid.getAdLoadStatus() && !Interstitial.isAvailable("YOUR_FAIRBID_ID"))

        panel(R.id.close_button).performClick()
        // Idling commits the panel's removal, so adapter_holder is empty afterwards.
        ShadowLooper.idleMainLooper()
        assertNull(screen.supportFragmentManager.findFragmentById(R.id.adapter_holder))
        screen.findViewById<TextView>(R.id.close_button).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rewardedScreenLoadsAndShowsTheRewardedAd() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fairBid = FairBidAdapter().apply { init(host, "app", "rewarded-placement") }
        // The rewarded screen is expected to list the adapter handed to this service.
        AdServiceFactory().createService(ServiceType.Rewarded).init(host, listOf(fairBid))
        val screen = Robolectric.buildActivity(RewardedDebuggerActivity::class.java).setup().get()
        assertEquals("Rewarded", screen.findViewById<TextView>(R.id.serviceTypeText).text)

        val panel = openFirstRow(screen)
        panel(R.id.load_button).performClick()
        TestSupport.waitFor { fairBid.getAdLoadStatus() && Rewarded.isAvailable("rewarded-placement") }
        panel(R.id.show_button).performClick()

        assertTrue(!fairBid.getAdLoadStatus() && !Rewarded.isAvailable("rewarded-placement"))
    }

    @Test
    fun aFailedLoadShowsItsMessage() {
        // Replacing the receiver's map makes the failing FakeAdapter the only row; its 'no fill'
        // is what error_text must show.
        AdaptersInterstitialReceiver.adapters = hashMapOf(AdDefinitions.Vungle to FakeAdapter(AdDefinitions.Vungle, loads = false))
        val screen = Robolectric.buildActivity(InterstitialDebuggerActivity::class.java).setup().get()

        val panel = openFirstRow(screen)
        panel(R.id.load_button).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("no fill", panel(R.id.error_text).text.toString())
    }
}
