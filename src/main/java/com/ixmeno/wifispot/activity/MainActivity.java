/*
 * Main screen for sharing the device connection as a Wi-Fi hotspot. The user enters a network name
 * and an optional password, and the turn button asks TetheringManager to switch the hotspot on or
 * off. TetheringManager reports progress through changeState, which locks or unlocks the form and
 * refills it from the current access-point configuration; updateUi does the same on each resume,
 * based only on isEnabled. During onCreate the screen also sets up AdsHelper, handles extras from
 * a notification tap, starts a splash whose result triggers the interstitial, may show a warning
 * dialog, hides the form on devices without an AP configuration, and offers a rating bar whose
 * outcome is stored in preferences.
 */
package com.ixmeno.wifispot.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixmeno.lib.exchange.base.nezabudka.ACTIVITIES;
import com.ixmeno.lib.exchange.common.Dates;
import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.lib.exchange.nezabudka.EventCollector;
import com.ixmeno.lib.exchange.tapjoy.TapjoyUtils;
import com.ixmeno.wifispot.R;
import com.ixmeno.wifispot.SplashActivity;
import com.ixmeno.wifispot.dialog.WarningDialogFragment;
import com.ixmeno.wifispot.tethering.TetheringManager;
import com.ixmeno.wifispot.tethering.TetheringState;
import com.ixmeno.wifispot.utils.SettingsCommon;
import com.ixmeno.wifispot.utils.SimpleDataCommon;

public class MainActivity extends GrandGoogleAnalyticsActivity implements TetheringManager.TurnListener, DialogInterface.OnDismissListener{

    /**
     * Request code that onActivityResult matches to recognise the splash result.
     */
    private static final int REQ_SPLASH = 8;
    private EditText mSSIDEditText;
    private EditText mPassEditText;
    private CheckBox mWithPassCheckBox;
    private Button mTurnButton;
    private TetheringManager mTetheringManager;
    private boolean isFinishing = false;
    /**
     * Set by handleNotificationClickAndAds when the launching intent carries a notification event
     * id.
     */
    private boolean handlingNotification;
    private View mWithPassView;
    /**
     * True when the device returns no AP configuration or an empty SSID. In that case the form is
     * replaced by the bad-device panel and turn() skips its name and password checks.
     */
    private boolean badDevice = false;

    private RelativeLayout rateLayout;

    private AdsHelper adsHelper;
    /**
     * Holds the most recently started closing animation of the rating box.
     */
    private Animation oAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The helper is set up and its first load requested before the splash is launched. Its
        // callback closes a splash that is still open once an ad has loaded.
        adsHelper = new AdsHelper(this);
        adsHelper.initAdsOnCreate(handlingNotification, getIntent().getExtras());
        adsHelper.registerCallback(new AdsHelper.adsCallback() {
            @Override
            public void adsLoadedCallback() {
                Log.d("marten loaded ad portal");
                // Checked for null so that the callback does nothing when no splash instance is
                // held.
                if (SplashActivity.getSplash() != null) {
                    SplashActivity.getSplash().finishActivity();
                }
            }
        });

        handleNotificationClickAndAds();

        TapjoyUtils.connectTapjoy(this);

		setContentView(R.layout.main);


        // Splash is started for a result, once per start of the screen, not on a recreation.
        // Returning RESULT_OK is what triggers the interstitial in onActivityResult.
        Intent i = new Intent(this, SplashActivity.class);
        if (savedInstanceState == null) startActivityForResult(i, REQ_SPLASH);




		// Registering this activity as the listener routes every hotspot state change to
		// changeState.
		mTetheringManager = TetheringManager.getInstance(this);
		mTetheringManager.setTurnListener(this);
		mSSIDEditText = (EditText)findViewById(R.id.editSSID);
		mPassEditText = (EditText)findViewById(R.id.editPass);
		mWithPassCheckBox = (CheckBox)findViewById(R.id.cbWithPass);
		mTurnButton = (Button)findViewById(R.id.btnTurn);
		mWithPassView = findViewById(R.id.llWithPass);
		// Tapping anywhere on the row toggles the checkbox, and the password field is enabled only
		// while the box is checked.
		mWithPassView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWithPassCheckBox.setChecked(!mWithPassCheckBox.isChecked());
				mPassEditText.setEnabled(mWithPassCheckBox.isChecked());
			}
		});


        EventCollector.createEventActivityOpen(ACTIVITIES.ACT_PORTAL);

        // A recreated screen gets its shown dialog back from the fragment manager.
        if(savedInstanceState == null && SimpleDataCommon.getInstance(this).getShowWarning())
		{
			WarningDialogFragment helpDialog = new WarningDialogFragment();
			helpDialog.show(getSupportFragmentManager(), WarningDialogFragment.class.getSimpleName());
		}


		// A null configuration or an empty SSID counts as a bad device.
		WifiConfiguration conf = mTetheringManager.getWifiApConfiguration();
		badDevice = conf == null || TextUtils.isEmpty(conf.SSID);
		if(badDevice)
		{
			findViewById(R.id.llConfig).setVisibility(View.GONE);
			findViewById(R.id.llBadDevice).setVisibility(View.VISIBLE);

		}
		// The launcher's privacy link of the shared layout; this screen has its menu item.
		findViewById(R.id.privacy_policy).setVisibility(View.GONE);



        if(SettingsCommon.bUseGoogleAnalytics)
        {
        }

        rateLayout = (RelativeLayout) findViewById(R.id.portal_rate_container);
        // Once a rating has been stored, the rating box stays hidden on every later creation.
        if(isRated()) {
            rateLayout.setVisibility(View.GONE);
        }
        RatingBar rateBar = (RatingBar) findViewById(R.id.portal_ratingbar);
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 4 or more opens the store page; anything lower opens a mail feedback
                // chooser. Both paths log an event, hide the box and store is_rated, so the box
                // does not come back. The event value is the rating cast to long, so 4.5 becomes
                // 4.
                if(rating >= 4) { // rate us in store
                    if (SettingsCommon.bUseGoogleAnalytics) {
                        EventCollector.createGAEvent("helpers", "ratings_request", "rate_4_5", (long) rating);
                    }
                    endRateAnimation();
                    rateLayout.setVisibility(View.GONE);
                    setRated(true);
                    rateUs();
                } else if(rating < 4) { // send report into mail
                    if (SettingsCommon.bUseGoogleAnalytics) {
                        EventCollector.createGAEvent("helpers", "ratings_request", "rate_1_3", (long) rating);
                    }
                    endRateAnimation();
                    rateLayout.setVisibility(View.GONE);
                    setRated(true);
                    mailFeedback();
                }
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The interstitial is shown only when the splash returned RESULT_OK and no-ads was not
		// purchased. If the ad has not finished loading yet, showInterstitial does nothing.
		if(requestCode==REQ_SPLASH && resultCode==RESULT_OK && !SettingsCommon.bNoAdvPurchased) {
            adsHelper.showInterstitial();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


    private void handleNotificationClickAndAds() {

        Bundle oExtras = getIntent().getExtras();
        if(oExtras != null) {
            boolean bShowStartIntFromNotification = false;

            // The "act_pend_ad1" flag is passed on only to handleStartActivity.
            if (oExtras.getBoolean("act_pend_ad1")) {
                bShowStartIntFromNotification = true;
            }

            String sEventName = oExtras.getString("act_pend_id");
            if (sEventName != null && !TextUtils.isEmpty(sEventName)) {
                String sLink = oExtras.getString("act_pend_link");
                if (SettingsCommon.toLog) {
                    Toast.makeText(this, "DEBUG: handle notification click:\nname = " + sEventName + " link = " + sLink, Toast.LENGTH_SHORT).show();
                }
                handlingNotification = true;
                EventCollector.createEvent("urg." + sEventName, "open_" + sLink, Dates.getTimeNow());

                if (sLink != null && !TextUtils.isEmpty(sLink)) {
                    if (sLink.contains("activity://")) {
                        handleStartActivity(sLink.replace("activity://", ""), bShowStartIntFromNotification);
                    } else {
                        Uri uri = Uri.parse(sLink);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            if (SettingsCommon.toLog) {
                                Toast.makeText(this, "DEBUG: Activity not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The privacy item opens the agreement link and returns true only if startActivity did not
     * throw. Any other item is handled by the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRedirectToLink = false;
        if(item.getItemId() == R.id.action_privacy) {
            bRedirectToLink = false;
            try {
                String sLink = getString(R.string.link_settings_section_agreement);
                Intent oIntent = new Intent(Intent.ACTION_VIEW);
                oIntent.setData(Uri.parse(sLink));
                startActivity(oIntent);
                bRedirectToLink = true;
            } catch (Exception e) {

            }
        } else {
            bRedirectToLink = super.onOptionsItemSelected(item);
        }
        return bRedirectToLink;
    }

    /**
     * Shows only a debug toast, and only when logging is on.
     */
    private void handleStartActivity(final String sActivity, boolean bShowStartIntFromNotification) {
        if(SettingsCommon.toLog) {
            Toast.makeText(this, "No activity for this action", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Builds a single line such as "SDK: x Model: y Device: z Product: w" from the Build fields.
	 */
	private String getDeviceInfo()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SDK: ").append(Build.VERSION.SDK);
		builder.append(" Model: ").append(Build.MODEL);
		builder.append(" Device: ").append(Build.DEVICE);
		builder.append(" Product: ").append(Build.PRODUCT);
		return builder.toString();
	}

    /**
     * Returns false when there is no active network and true only when the active network reports
     * that it is connected.
     */
    public boolean isConnected(Context context) {

        ConnectivityManager oCm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo oNet = oCm.getActiveNetworkInfo();
        return (oNet != null && oNet.isConnected());
    }


    /**
     * Refreshing on every resume keeps the form in line with the current hotspot state when the
     * user comes back to this screen.
     */
    @Override
	protected void onResume() {
		super.onResume();
		updateUi();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

    /**
     * Tries to open the tethering settings screen by its explicit component. If that throws for
     * any reason, the general settings screen opens instead.
     */
    public void settings(View view)
    {
        try{
            Intent intent = new Intent();
            intent.setClassName("com.android.settings","com.android.settings.TetherSettings");
            startActivity(intent);
        }
        catch(Exception e){
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public void warning(View view)
    {
            WarningDialogFragment helpDialog = new WarningDialogFragment();
            helpDialog.show(getSupportFragmentManager(), WarningDialogFragment.class.getSimpleName());
    }

	/**
	 * The result arrives later through changeState. Input is validated only on good devices: an
	 * empty name is rejected, and a checked password shorter than 8 characters after trimming is
	 * rejected, so "abc1234" (7 characters) fails. An unchecked box passes a null password, and on
	 * a bad device turnOn receives the fields unchecked.
	 */
	public void turn(View view) {
		Log.e("DEBUG turn isEnabled? " + mTetheringManager.isEnabled());
		if(mTetheringManager.isEnabled())
		{
			mTetheringManager.turnOff();
            if(SettingsCommon.bUseGoogleAnalytics) {
                EventCollector.createGAEvent("widgets", "window_switch", "switch off", 1l);
            }
		}
		else
		{
			String ssid = mSSIDEditText.getText().toString().trim();
			boolean withPass = mWithPassCheckBox.isChecked();
			String pass= mPassEditText.getText().toString().trim();
			if(!badDevice && ssid.length()<=0)
				Toast.makeText(this, getString(R.string.enter_network_name), Toast.LENGTH_SHORT).show();
			else if(!badDevice && withPass && pass.length()<8)
				Toast.makeText(this, getString(R.string.pass_should_8), Toast.LENGTH_SHORT).show();
			else
            {
				mTetheringManager.turnOn(ssid, withPass?pass:null);
                if(SettingsCommon.bUseGoogleAnalytics) {
                    EventCollector.createGAEvent("widgets", "window_switch", "switch on", 1l);
                }
            }
		}

	}



	/**
	 * Unlike changeState, this sets only the button text and never the button's enabled state.
	 * With the hotspot on, the form is locked and filled from the configuration; with it off, the
	 * form is unlocked and the password field follows whether the network is open.
	 */
	private void updateUi() {
		WifiConfiguration config = mTetheringManager.getWifiApConfiguration();
		SimpleDataCommon.getInstance(this);
		if(mTetheringManager.isEnabled())
		{
			mSSIDEditText.setEnabled(false);
			mWithPassCheckBox.setEnabled(false);
			mWithPassView.setEnabled(false);
			mPassEditText.setEnabled(false);
			mTurnButton.setText(getString(R.string.dont_share));
			if(config!=null)
			{
				mSSIDEditText.setText(config.SSID);
				if(mTetheringManager.isOpen(config)) {
					mWithPassCheckBox.setChecked(false);
					mPassEditText.setText(null);
				}
				else {
					mWithPassCheckBox.setChecked(true);
					mPassEditText.setText(config.preSharedKey);
				}
			}
		}
		else
		{
			mSSIDEditText.setEnabled(true);
			mWithPassCheckBox.setEnabled(true);
			mWithPassView.setEnabled(true);
			mPassEditText.setEnabled(true);
			mTurnButton.setText(getString(R.string.share));
			if(config!=null)
			{
				mSSIDEditText.setText(config.SSID);
				if(mTetheringManager.isOpen(config))
				{
					mWithPassCheckBox.setChecked(false);
					mPassEditText.setEnabled(false);
					mPassEditText.setText(null);
				}
				else
				{
					mWithPassCheckBox.setChecked(true);
					mPassEditText.setEnabled(true);
					mPassEditText.setText(config.preSharedKey);
				}
			}
		}
	}

	@Override
	public void changeState(TetheringState tetheringState) {
		WifiConfiguration config = mTetheringManager.getWifiApConfiguration();
		SimpleDataCommon.getInstance(this);
		Log.e("DEBUG changeState ? " + (config==null) + " " + tetheringState);

		switch (tetheringState)
		{
			case Disabled:
				mSSIDEditText.setEnabled(true);
				mWithPassCheckBox.setEnabled(true);
				mWithPassView.setEnabled(true);
				mPassEditText.setEnabled(true);
				mTurnButton.setEnabled(true);
				mTurnButton.setText(getString(R.string.share));
				if(config!=null)
				{
					mSSIDEditText.setText(config.SSID);
					// An open network unticks the box and disables and clears the password field;
					// otherwise the box is ticked and the stored key is shown.
					if(mTetheringManager.isOpen(config))
					{
						mWithPassCheckBox.setChecked(false);
						mPassEditText.setEnabled(false);
						mPassEditText.setText(null);
					}
					else
					{
						mWithPassCheckBox.setChecked(true);
						mPassEditText.setEnabled(true);
						mPassEditText.setText(config.preSharedKey);
					}
				}
				break;
			case Disabling:
				mSSIDEditText.setEnabled(false);
				mWithPassCheckBox.setEnabled(false);
				mWithPassView.setEnabled(false);
				mPassEditText.setEnabled(false);
				mTurnButton.setEnabled(false);
				break;
			case Enabling:
				mSSIDEditText.setEnabled(false);
				mWithPassCheckBox.setEnabled(false);
				mWithPassView.setEnabled(false);
				mPassEditText.setEnabled(false);
				mTurnButton.setEnabled(false);
				break;
			case Enabled:
				mSSIDEditText.setEnabled(false);
				mWithPassCheckBox.setEnabled(false);
				mWithPassView.setEnabled(false);
				mPassEditText.setEnabled(false);
				mTurnButton.setEnabled(true);
				mTurnButton.setText(getString(R.string.dont_share));
				if(config!=null)
				{
					mSSIDEditText.setText(config.SSID);
					if(mTetheringManager.isOpen(config))
					{
						mWithPassCheckBox.setChecked(false);
						mPassEditText.setText(null);
					}
					else
					{
						mWithPassCheckBox.setChecked(true);
						mPassEditText.setText(config.preSharedKey);
					}
				}
				break;
			case Failed:
				mSSIDEditText.setEnabled(true);
				mWithPassCheckBox.setEnabled(true);
				mWithPassView.setEnabled(true);
				mPassEditText.setEnabled(true);
				mTurnButton.setEnabled(true);
				mTurnButton.setText(getString(R.string.share));
				if(config!=null)
				{
					mSSIDEditText.setText(config.SSID);
					if(mTetheringManager.isOpen(config))
					{
						mWithPassCheckBox.setChecked(false);
						mPassEditText.setEnabled(false);
						mPassEditText.setText(null);
					}
					else
					{
						mWithPassCheckBox.setChecked(true);
						mPassEditText.setEnabled(true);
						mPassEditText.setText(config.preSharedKey);
					}
				}
				break;
		}
	}


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Unregisters the ad helper's config receiver; this is safe even if none was registered,
        // because the helper checks for null.
        adsHelper.onStop();
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
		
	}

    /**
     * Opens this package's store page; if no app handles the market link, the tap is ignored.
     */
    private void rateUs () {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens a mail chooser with the subject taken from resources. Unlike rateUs, no
     * ActivityNotFoundException is caught here.
     */
    private void mailFeedback() {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.rate_dialog_report_problem));
        startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    /**
     * Reads "is_rated" from the "simple_pref" preferences, defaulting to false when it was never
     * stored.
     */
    private boolean isRated() {
        SharedPreferences sPref = getSharedPreferences("simple_pref", MODE_PRIVATE);
        return sPref.getBoolean("is_rated", false);
    }

    private void setRated(Boolean value) {
        SharedPreferences sPref = getSharedPreferences("simple_pref", MODE_PRIVATE);
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean("is_rated", value);
        // commit writes synchronously, so the flag is saved before the rating handler continues.
        e.commit();
    }

    /**
     * Plays the closing animation on the rating box. The listener sets GONE when the animation
     * ends, the same state the rating handler applies right away.
     */
    private void endRateAnimation () {
        oAnimation = AnimationUtils.loadAnimation(this, R.anim.rate_container_anim_end);
        oAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rateLayout.setVisibility(View.GONE);
            }
        });
        rateLayout.startAnimation(oAnimation);
    }

}
