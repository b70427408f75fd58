/*
 * Runs the app's single screen: it starts the ad manager, colours the system bars, hides the
 * hotspot block and wires a rating bar plus share and privacy buttons. The ad manager is
 * initialised in onCreate, asked to show an ad on every onResume, and asked to load one on a share
 * tap. A saved flag under share_wifi_rating decides whether the rating container appears at all.
 */
package com.ixmeno.wifispot

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RatingBar
import android.widget.RatingBar.OnRatingBarChangeListener
import com.ixmeno.wifispot.ad.AdManager

class MainActivity : Activity() {

    /**
     * init must run before show or load, which onCreate ensures because it always runs before
     * onResume.
     */
    private val _adManager = AdManager()
    private var _rateLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the ad service exists by the time onResume calls show.
        initAdService()

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = getColor(R.color.title_navbar)
        window.statusBarColor = getColor(R.color.title_statusbar)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        // The hotspot form of the shared layout belongs to activity.MainActivity.
        findViewById<View>(R.id.llConfig).visibility = View.GONE

        setRateBarLogic(this)
        findViewById<View>(R.id.btn_share).setOnClickListener {
            shareInternetSettings()
        }
        findViewById<View>(R.id.privacy_policy).setOnClickListener {
            openPrivacyPolicy()
        }
    }

    private fun initAdService() {
        _adManager.init(this)
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, including returns from the settings, store or mail screens this
        // activity opens.
        _adManager.show()
    }

    private fun setRateBarLogic(activity: MainActivity) {
        val prefs: SharedPreferences = activity.getSharedPreferences("share_wifi_rating", MODE_PRIVATE)
        // Defaults to false, so a fresh install shows the rating container.
        val isRated = prefs.getBoolean("is_rated", false)
        activity._rateLayout = activity.findViewById<View>(R.id.portal_rate_container)

        if (!isRated) {

            val rateBar = activity.findViewById<RatingBar>(R.id.portal_ratingbar)
            // High ratings go to the store, low ones to e-mail feedback.
            rateBar.onRatingBarChangeListener = OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                if (rating >= 4.0f) {
                    // Example: a 4.5-star tap opens the store, while 3.5 takes the other branch
                    // and opens mail feedback. Either way the container is hidden at once and
                    // again when the animation ends.
                    activity.endRateAnimation()
                    activity._rateLayout?.visibility = View.GONE
                    // The flag is saved before leaving the app, so the next launch takes the else
                    // branch and keeps the container hidden.
                    activity.setRated()
                    activity.rateUs()
                } else if (rating < 4.0f) {
                    activity.endRateAnimation()
                    activity._rateLayout?.visibility = View.GONE
                    activity.setRated()
                    activity.mailFeedback()
                }
            }
        } else {
            activity._rateLayout?.visibility = View.GONE
        }
    }

    private fun shareInternetSettings() {
        try {
            // An exception from load is caught below too, so it also leads to the general settings
            // screen.
            _adManager.load()

            val tetherSettings = Intent()
            // Names the tethering screen by explicit class; if the activity can't be started, the
            // catch opens general settings.
            tetherSettings.setClassName("com.android.settings", "com.android.settings.TetherSettings")
            startActivity(tetherSettings)
        } catch (e: Exception) {
            // Tethering screen not available; open the general settings instead.
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun rateUs() {
        // Uses the app's own package id; with no store app installed, the exception is swallowed
        // and the tap does nothing.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun openPrivacyPolicy() {
        try {
            val myIntent = Intent(Intent.ACTION_VIEW)
            myIntent.data = Uri.parse("https://www.vendor.example/privacy")
            startActivity(myIntent)
        } catch (e: Exception) {
        }
    }

    private fun mailFeedback() {
        // A mailto URI with ACTION_SENDTO limits the chooser to mail apps; unlike the other
        // launchers, this one has no try block.
        val i = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@vendor.example", null))
        i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.rate_dialog_report_problem))
        val chooser = Intent.createChooser(i, "Email")
        startActivity(chooser)
    }

    private fun setRated(value: Boolean = true) {
        val prefs = getSharedPreferences("share_wifi_rating", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is_rated", value)
        editor.apply()
    }

    private fun endRateAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.rate_container_anim_end)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                _rateLayout!!.visibility = View.GONE
            }
        })
        // Relies on setRateBarLogic having assigned the container first; the listener is the only
        // caller.
        _rateLayout!!.startAnimation(animation)
    }
}
