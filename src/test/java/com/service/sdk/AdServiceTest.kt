/*
 * Drives the interstitial and rewarded ad services under Robolectric, from the launcher's share
 * flow down to single strategies and the FairBid adapter. FakeAdapter instances answer loads at
 * once, fail, or stay silent, and the listeners below record the answers in loaded, failed and
 * displayed. Asynchronous answers are awaited with TestSupport.waitFor or by idling the main
 * looper, where the FairBid placement classes post their callbacks. Consent is checked across two
 * services to show that one decision is reused.
 */
package com.service.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.rewarded.RewardedListener
import com.ixmeno.wifispot.MainActivity
import com.ixmeno.wifispot.R
import com.ixmeno.wifispot.TestSupport
import com.service.adapter.fairbid.FairBidAdapter
import com.service.fairbid.mediation.adapter.AdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.AdRotationType
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.ad.service.AdServiceFactory
import com.service.sdk.ad.service.IAdService
import com.service.sdk.ad.strategy.QueueStrategy
import com.service.sdk.utils.AdRequestTimeOutService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** Interstitial ads: AdManager as the launcher uses it, the strategies, consent. */
@RunWith(RobolectricTestRunner::class)
class AdServiceTest {

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Counts onLoaded from both loadListener and loadCallback; failed keeps the last failure
     * message and stays null until one arrives.
     */
    private var loaded = 0
    private var failed: String? = null
    private var displayed = 0

    private val loadListener = object : IAdService.LoadAdListener {
        override fun onLoaded() { loaded++ }
        override fun onLoadFailed(errorMessage: String?) { failed = errorMessage }
    }
    private val loadCallback = object : AdLoadMediatorCallback {
        override fun onLoaded() { loaded++ }
        override fun onLoadFailed(errorMessage: String?) { failed = errorMessage }
    }
    private val showListener = object : IAdService.ShowAdListener {
        override fun onDisplayed() { displayed++ }
        override fun onClicked() {}
        override fun onClosed() {}
        override fun onDisplayFailed(errorMessage: String?) {}
        override fun onReward() {}
    }

    @Before
    fun setUp() = TestSupport.resetAppState()

    /**
     * Counts log entries whose message equals the text exactly, so the launcher flow is followed
     * through what it logs.
     */
    private fun logged(message: String) = ShadowLog.getLogs().count { it.msg == message }

    @Test
    fun shareLoadsAndComingBackShowsThenReloads() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup()

        launcher.get().findViewById<View>(R.id.btn_share).performClick()
        // The first 'Load Success' must be logged before pause and resume; the return is then
        // expected to show the ad, close it and load again, logging 'Load Success' a second time.
        TestSupport.waitFor { logged("Load Success") == 1 }
        launcher.pause().resume()

        TestSupport.waitFor { logged("Ad Closed") == 1 && logged("Load Success") == 2 }
        assertEquals(1, logged("Ad Displayed"))
    }

    @Test
    fun queueFallsThroughToTheNextAdapterAndShowsTheOneThatLoaded() {
        val failing = FakeAdapter(AdDefinitions.UnityAds, loads = false)
        val loading = FakeAdapter(AdDefinitions.Vungle, loads = true)
        val service = AdServiceFactory().createService(ServiceType.Interstitial)
        // The queue holds a failing adapter, a plain AdAdapter and a loading one, in that order;
        // the asserts require the show to skip the failing adapter and reach the loading one.
        service.init(activity, listOf(failing, AdAdapter(AdDefinitions.AppLovin), loading))
        service.setStrategy(AdRotationType.Queue)

        service.load(loadListener)
        TestSupport.waitFor { loaded == 1 }
        service.show(showListener)

        assertEquals(0, failing.shown)
        assertEquals(1, loading.shown)
        assertEquals(1, displayed)
        // A second show without a new load must not show the loaded adapter again.
        service.show(showListener)
        assertEquals("one load serves one show", 1, loading.shown)
    }

    @Test
    fun randomStrategyShowsTheAdapterItLoaded() {
        // With a single adapter the random pick has one choice, so the adapter that loaded is the
        // one shown.
        val loading = FakeAdapter(AdDefinitions.Pangle, loads = true)
        val service = AdServiceFactory().createService(ServiceType.Rewarded)
        service.init(activity, listOf(loading))
        service.setStrategy(AdRotationType.Random)

        service.load(loadListener)
        TestSupport.waitFor { loaded == 1 }
        service.show(showListener)

        assertEquals(1, loading.shown)
    }

    @Test
    fun aLoadThatTimesOutFailsAndShowsNothing() {
        // loads = null never answers, so the strategy's 100 ms timeout is the only way failed gets
        // set.
        val silent = FakeAdapter(AdDefinitions.Facebook, loads = null)
        val strategy = QueueStrategy(hashMapOf(AdDefinitions.Facebook to silent), listOf(AdDefinitions.Facebook),
            AdRequestTimeOutService(loadTimeoutMillis = 100))

        strategy.load(loadCallback)
        TestSupport.waitFor { failed != null }
        strategy.show(null as AdShowMediatorCallback?)

        assertEquals(0, loaded)
        assertEquals(0, silent.shown)
    }

    @Test
    fun fairBidReportsALoadThatFollowsOneThatTimedOut() {
        val fairBid = FairBidAdapter().apply { init(activity, "app", "placement") }
        // Swaps the adapter's private timeout service for one of 1 ms, then polls its _isTimeOut
        // flag for up to 10 s, sleeping 5 ms per turn.
        ReflectionHelpers.setField(fairBid, "_adRequestTimeOut", AdRequestTimeOutService(loadTimeoutMillis = 1))
        fairBid.load(loadCallback)
        val end = System.currentTimeMillis() + 10_000
        while (!ReflectionHelpers.getField<Boolean>(fairBid, "_isTimeOut") && System.currentTimeMillis() < end) Thread.sleep(5)
        // Idling delivers what was posted to the main looper after the timeout; loaded staying 0
        // means that late answer is not reported.
        ShadowLooper.idleMainLooper()
        assertEquals(0, loaded)

        // With the timeout service back to its default, a second load on the same adapter must be
        // reported once.
        ReflectionHelpers.setField(fairBid, "_adRequestTimeOut", AdRequestTimeOutService())
        fairBid.load(loadCallback)
        ShadowLooper.idleMainLooper()
        assertEquals(1, loaded)
    }

    @Test
    fun fairBidRewardsOnlyACompletionThatEarnedIt() {
        val fairBid = FairBidAdapter().apply { init(activity, "app", "rewarded") }
        var rewards = 0
        fairBid.loadReward(null)
        ShadowLooper.idleMainLooper()
        fairBid.showReward(object : AdShowRewardedMediatorCallback {
            override fun onDisplayed() {}
            override fun onClicked() {}
            override fun onClosed() {}
            override fun onDisplayFailed(message: String?) {}
            override fun onReward() { rewards++ }
        })

        // Reads the RewardedListener that the adapter registered on Rewarded's shared placements,
        // so a completion can be fed to it directly.
        val sdkListener = ReflectionHelpers.getField<RewardedListener>(ReflectionHelpers.getStaticField(Rewarded::class.java, "placements"), "listener")
        // A completion with userRewarded false must not call onReward.
        sdkListener.onCompletion("rewarded", false)
        assertEquals(0, rewards)
        // Idling runs the show posted by Placements, which delivers onShow, onCompletion with true
        // and onHide, so exactly one reward follows.
        ShadowLooper.idleMainLooper()
        assertEquals("the stand-in completes with the reward earned", 1, rewards)
    }

    @Test
    fun consentIsAskedOnceAndHandedToEachAdapter() {
        val first = FakeAdapter(AdDefinitions.Chartboost, loads = true)
        val service = AdServiceFactory().createService(ServiceType.Interstitial)
        service.init(activity, listOf(first))

        service.requestConsent()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Clicking the positive button and idling hands true and a decision time above 0 to the
        // adapter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, first.consent!!.first)
        assertTrue(first.consent!!.second > 0)

        val second = FakeAdapter(AdDefinitions.Inmobi, loads = true)
        val again = AdServiceFactory().createService(ServiceType.Interstitial)
        again.init(activity, listOf(second))
        again.requestConsent()

        // A second service asks no new question: the latest dialog is still the first, and the new
        // adapter receives the same pair, time included.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(first.consent, second.consent)
    }
}
