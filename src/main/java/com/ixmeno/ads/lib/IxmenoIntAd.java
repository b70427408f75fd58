/*
 * Wraps one interstitial ad for the network in an InitInfo, holding an AdMob InterstitialAd or a
 * Smaato Interstitial that load, isLoaded and show drive. It also acts as the AdServer plugin
 * delegate: the static onStart, onStop and onDestroy pass activity lifecycle events to AdServer
 * and Chartboost, and a background thread ticks the plugin until killApplication. When the plugin
 * asks for an interstitial, the show runs on the UI thread, and the plugin's close callback waits
 * in a static field until makeEventOnCloseInterstitial fires it once. The activity is static, so
 * every call uses the one stored by the latest ADMOB, SMAATO or MOARBILE construction.
 */
package com.ixmeno.ads.lib;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.melphin.plugins.AdServer;
import com.melphin.plugins.IAdServerDelegate;
import com.ixmeno.ads.IxmenoAds;
import com.ixmeno.ads.common.IIxmenoIntAdsListener;
import com.ixmeno.ads.common.InitInfo;
import com.ixmeno.ads.lib.admob.IxmenoAdMobListener;
import com.ixmeno.ads.lib.admob.IxmenoIntAdMobListener;
import com.ixmeno.ads.lib.smaato.IxmenoIntSmaatoListener;
import com.ixmeno.lib.exchange.common.Log;
import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.smaato.soma.AdSettings;
import com.smaato.soma.AdType;
import com.smaato.soma.interstitial.Interstitial;

//контейнер для операций с полноэкранной рекламой всех рекламных сетей
public class IxmenoIntAd implements IAdServerDelegate {

	public static interface TouchedListener {
		public abstract void actionTouch();
	}

	private InterstitialAd oGoogleIntAd;
	private Interstitial oSmaatoIntAd;

	/**
	 * Shared by all instances and the static methods; each init method overwrites it.
	 */
	private static Activity oContext;

	private static Chartboost oMoaChartboost = null;
	private boolean MOA_LOGIN_OUR = false;

	private RevMobFullscreen oMoaRevMobInterstitial;

	private RevMob oMoaRevmob;

	private InterstitialAd oMoaInterstitialAd = null;

	/**
	 * Once this is cleared the loop ends, and onStart will not start the finished thread again,
	 * since its state is no longer NEW.
	 */
	private static boolean mAlive = true;

	/**
	 * Started by the first onStart. Ticks the ad server plugin about every 100 ms while mAlive is
	 * true. If sleep or the update throws, s is not reset, so the next update gets 200.
	 */
	private static Thread mLifecycle = new Thread(new Runnable() {
		@Override
		public void run() {
			long s = 0;
			AdServer.enablePluginWork();
			while (mAlive) {
				s += 100;
				try {
					Thread.sleep(100);
					AdServer.updatePlugin(s);
					s = 0;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	});

	/**
	 * Stops the tick loop and releases AdServer; onDestroy calls it after notifying Chartboost.
	 */
	public static void killApplication() {
		mAlive = false;
		AdServer.release();
	}

	public boolean onBackPressed() {
		return AdServer.onCloseInterstitial();
	}

	public void makeTaps(int count) {
		AdServer.addTouches(count);

	}

	/**
	 * AdServer is told first and its loop thread starts once, and the Chartboost session starts
	 * after Chartboost's onStart.
	 */
	public static void onStart() {
		AdServer.applicationStart();
		if (mLifecycle.getState() == Thread.State.NEW) mLifecycle.start();

		oMoaChartboost.onStart(oContext); // Notify the beginning of the Activity lifecycle to the
		// Chartboost API
		oMoaChartboost.startSession();
	}

	public static void onStop() {
		AdServer.applicationStop();

		oMoaChartboost.onStop(oContext); // Notify the end of the Activity lifecycle to the Chartboost API
	}

	public static void onDestroy() {
		oMoaChartboost.onDestroy(oContext); // Notify the end of the Activity lifecycle to the Chartboost API

		killApplication();
	}

	//создание рекламы с необходимыми параметрами для каждой рекламной сети
	public IxmenoIntAd(Activity context, IIxmenoIntAdsListener iAdListener, InitInfo oInitInfo) {
		Log.i("INT.AD: creating " + oInitInfo.getId());
		switch (oInitInfo.getId()) {
		case ADMOB:
			initAdmobView(context, iAdListener, oInitInfo);
			break;
		case SMAATO:
			initSmaatoView(context, iAdListener, oInitInfo);
			break;
		case MOARBILE:
			initMoaView(context, iAdListener, oInitInfo);
			break;
		default:
			break;
		}
	}

	private void initAdmobView(Activity context, IIxmenoIntAdsListener iAdListener, InitInfo oInitInfo) {
		oContext = context;
		oGoogleIntAd = new InterstitialAd(context);
		// Uses the interstitial unit id from oIntData, while the banner layout uses oBanData.
		oGoogleIntAd.setAdUnitId(oInitInfo.oIntData.id);

		if (null != iAdListener)
			oGoogleIntAd.setAdListener(new IxmenoIntAdMobListener(context, iAdListener));
	}

	private void initSmaatoView(Activity context, IIxmenoIntAdsListener iAdListener, InitInfo oInitInfo) {
		oContext = context;
		oSmaatoIntAd = new Interstitial(context);

		if (null != iAdListener)
			oSmaatoIntAd.setInterstitialAdListener(new IxmenoIntSmaatoListener(context, iAdListener));

		// Ids that are not integers fall back to -1 without any error, as in the banner layout.
		int nPublisherId = -1;
		try {
			nPublisherId = Integer.parseInt(oInitInfo.publisherId);
		} catch (Exception e) {
		}
		int nInterstitialId = -1;
		try {
			nInterstitialId = Integer.parseInt(oInitInfo.oIntData.id);
		} catch (Exception e) {
		}

		final AdSettings oSettings = oSmaatoIntAd.getAdSettings();
		oSettings.setAdType(AdType.ALL);
		oSettings.setPublisherId(nPublisherId);
		oSettings.setAdspaceId(nInterstitialId);
		oSmaatoIntAd.setAdSettings(oSettings);
	}

	/**
	 * Only records the activity and creates no ad object, so load and isLoaded return false for
	 * this network and show does nothing.
	 */
	private void initMoaView(Activity context, IIxmenoIntAdsListener iAdListener, InitInfo oInitInfo) {
		oContext = context;
	}

	//загрузка рекламы в соответствии с рекламной сетью
	public boolean load() {

		// When IS_MOA_SDK is set, load requests nothing and returns false.
		if (!IxmenoAds.IS_MOA_SDK) {
			Log.i("INT.AD: loading");
			// If no activity is stored, or it is finishing, load returns false without making a
			// request.
			if (null != oContext && !oContext.isFinishing()) {
				if (oGoogleIntAd != null) {
					Log.i("INT.AD: loading google ad");
					oGoogleIntAd.loadAd(IxmenoAdMobListener.getAdMobRequest());
				} else if (null != oSmaatoIntAd) {
					oSmaatoIntAd.asyncLoadNewBanner();
				} else
					return false;
				// true means a request was started, not that an ad is ready; isLoaded reports
				// readiness.
				return true;
			}
			return false;
		}
		return false;
	}

	//проверка загрузки рекламы
	public boolean isLoaded() {
		// AdMob is checked first, in the same order as load; show, in contrast, calls every ad
		// object that exists.
		if (null != oGoogleIntAd)
			return oGoogleIntAd.isLoaded();
		else if (null != oSmaatoIntAd)
			return oSmaatoIntAd.isInterstitialReady();
		else
			return false;
	}

	//показ рекламы в поп-ап окне
	public void show() {
		if (null != oGoogleIntAd)
			oGoogleIntAd.show();
		if (null != oSmaatoIntAd)
			oSmaatoIntAd.show();
		showOnLoad = false;
	}

	//установка внутреннего слушателя, взаимодействующего с внешним
	public void setListener(IIxmenoIntAdsListener iAdListener) {
		// A null listener keeps the current listeners; a non-null one replaces them with new
		// wrappers bound to the shared activity.
		if (null != iAdListener) {

			if (null != oGoogleIntAd) {
				oGoogleIntAd.setAdListener(new IxmenoIntAdMobListener(oContext, iAdListener));
			}
			if (null != oSmaatoIntAd) {
				oSmaatoIntAd.setInterstitialAdListener(new IxmenoIntSmaatoListener(oContext, iAdListener));
			}
		}
	}

	public boolean showOnLoad = true;

	/**
	 * Returns true at once for Chartboost, Revmob and AdMob, and the show happens later on the UI
	 * thread; any other type returns false. If the chosen ad is not ready, the close callback is
	 * fired at once with false, false.
	 */
	@Override
	public boolean OnShowInterstitial(final AdServer.AdServerInterstitialType interstitial,
			final AdServer.RunnableWithArg<Boolean, Boolean> onClose) {
		Log.i("Show " + interstitial.name() + " interstitial");
		switch (interstitial) {
		case Chartboost:

			oContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stored before the show so that a later makeEventOnCloseInterstitial call can
					// find it; a new request replaces any callback still pending.
					mOnCloseInterstitialEvent = onClose;
					if (oMoaChartboost.hasCachedInterstitial()) {
						oMoaChartboost.showInterstitial();
					} else {
						makeEventOnCloseInterstitial(false, false);
					}
				}
			});

			return true;
		case Revmob:

			oContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOnCloseInterstitialEvent = onClose;
					if (oMoaRevMobInterstitial != null) {
						oMoaRevMobInterstitial.show();
					} else {
						makeEventOnCloseInterstitial(false, false);
					}
				}
			});
			return true;

		case AdMob:

			oContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOnCloseInterstitialEvent = onClose;
					if (oMoaInterstitialAd.isLoaded()) {
						oMoaInterstitialAd.show();
					} else {
						makeEventOnCloseInterstitial(false, false);
					}
				}
			});
			return true;
		}
		return false;
	}

	@Override
	public boolean OnShowInterstitialBeforeClose(AdServer.AdServerInterstitialType interstitial,
			AdServer.RunnableWithArg<Boolean, Boolean> onClose) {
		// Always returns false, so no show-before-close handling happens here.
		return false;
	}

	@Override
	public void OnClearLocalPushes() {
	}

	@Override
	public void OnAddLocalPush(String msg, int seconds) {
	}

	/**
	 * Static, so at most one close callback is pending across all instances.
	 */
	private static AdServer.RunnableWithArg<Boolean, Boolean> mOnCloseInterstitialEvent = null;

	/**
	 * The callback is taken and cleared before it runs, so it runs at most once even if running it
	 * leads back here.
	 */
	private void makeEventOnCloseInterstitial(boolean ok, boolean wasShown) {
		AdServer.RunnableWithArg<Boolean, Boolean> tmp = mOnCloseInterstitialEvent;
		mOnCloseInterstitialEvent = null;
		if (tmp != null) {
			tmp.run(ok, wasShown);
		}
	}

	@Override
	public boolean OnTryCloseInterstitial() {
		// A back press during an interstitial is passed to Chartboost, and its result is returned.
		return oMoaChartboost.onBackPressed();
	}

	@Override
	public void OnInited() {
	}

	@Override
	public void OnLoadedActialPropertiesFromServer() {
	}

	@Override
	public void OnHotLinkIconLoaded(int position, String key) {
	}
}
