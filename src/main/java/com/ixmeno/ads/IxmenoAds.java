/*
 * Loads the ad configuration and runs one shared interstitial ad. init starts a background thread
 * that reads a cached or bundled config. If the device has a connected network that is not
 * roaming, it also asks the ad server for a newer config and persists the result. It then creates
 * the interstitial on the UI thread and calls the caller's listener. All methods share static
 * state: the activity stored by init, the interstitial, the outer listener and the timer thread.
 * init must run before showInt, showInStartScreen or updateTime, because they post to oContext.
 * resumeTimer runs a thread that ticks every 100 ms and shows the interstitial once per TIME_OUT
 * seconds.
 */
package com.ixmeno.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmeno.ads.common.AdsTypes;
import com.ixmeno.ads.common.IIxmenoAdsListener;
import com.ixmeno.ads.common.IIxmenoIntAdsListener;
import com.ixmeno.ads.common.InitInfo;
import com.ixmeno.ads.lib.IxmenoAdLayout;
import com.ixmeno.ads.lib.IxmenoIntAd;
import com.ixmeno.ads.lib.moa.PluginLifeCycle;
import com.ixmeno.ads.lib.utils.SettingsAd;
import com.ixmeno.lib.exchange.adv.PacketsAd;
import com.ixmeno.lib.exchange.common.ConnectionUnit;
import com.ixmeno.lib.exchange.common.Dates;
import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.lib.exchange.common.PacketsCommon;
import com.ixmeno.lib.exchange.common.SERVERS;
import com.ixmeno.lib.exchange.common.SettingsExchange;

import org.json.JSONObject;

/**
 * Класс для управления показом.
 * 
 */
public class IxmenoAds {
		
	/**
	 * IxmenoAdsConfig.setConfig sets this to true when a net keyed as MOARBILE has a positive
	 * interstitial weight. Each init run resets it to false first, and every PluginLifeCycle call
	 * is gated on it.
	 */
	static public boolean IS_MOA_SDK = false;
	/**
	 * Outer listener that receives the internal interstitial's events; while it is null, events
	 * are only logged.
	 */
	private static IIxmenoIntAdsListener mListener;

	/**
	 * Called once, on the UI thread, after the config is applied and initialize has run.
	 */
	public static interface InitCompleteListener{
		void initComplete();
	}
	
	/**
	 * Статическая инициализация 
	 * @param oContext
	 * @param sGA_id
	 */
	public static void init(final Activity oContext, String sGA_id, final InitCompleteListener initCompleteListener)
	{
		SettingsAd.GA_ID = sGA_id;
		final Context oAppContext = oContext.getApplicationContext();
		// Stored synchronously before the thread starts, so later static methods can post work to
		// this activity.
		IxmenoAds.oContext = oContext;
		new Thread(new Runnable() {				
			@Override
			public void run() {
				// Same "ixmeno_ad" store and "cfg" key that IxmenoAdsConfig.saveToPreferences
				// writes.
				SharedPreferences oPrefs = oContext.getSharedPreferences("ixmeno_ad", Context.MODE_PRIVATE);
				JSONObject oMessage;
				IS_MOA_SDK = false;
				
				// The cached text is used only if it mentions all three section names; otherwise
				// the bundled default packet is parsed instead.
				if (oPrefs.contains("cfg") && oPrefs.getString("cfg", "").contains("adnets") && oPrefs.getString("cfg", "").contains("adshow") 
					&& oPrefs.getString("cfg", "").contains("adtiming"))
				{
					Log.e( " -------------------------- oPrefs.contains(\"cfg\") : " + oPrefs.getString("cfg", "") );
					IxmenoAdsConfig.initByPreferences(oPrefs.getString("cfg", ""));
				}
				else
				{
					String sAnswer = getDefaultPacket(); 
					Log.e( " -------------------------- sAnswer sAnswer : " + sAnswer );
					oMessage = PacketsCommon.getMessage(sAnswer, 0);
					if (oMessage != null) IxmenoAdsConfig.setConfig(oMessage);
				}
				
				ConnectivityManager oCm = (ConnectivityManager)oAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo oActNet = oCm.getActiveNetworkInfo();
				String sAnswer;
				// The server is asked only on a connected, non-roaming network; otherwise the
				// config applied above stays in force.
				if (oActNet != null && oActNet.isConnected() && !oActNet.isRoaming())
				{
					//проверка версии конфигурации на сервере
	    			sAnswer = ConnectionUnit.sendPacket(SERVERS.SRV_AD, 
	    					PacketsAd.getRequestPackage(oAppContext, IxmenoAdsConfig.CFG_NETS, IxmenoAdsConfig.CFG_SHOW, IxmenoAdsConfig.CFG_ADTIMING));
	    			Log.e( " -------------------------- sAnswer : " + sAnswer );
	    			oMessage = null;
	    			if (sAnswer != null)
	    			{
	    				oMessage = PacketsCommon.getMessage(sAnswer, 0);
						Log.e("oMessage : " + oMessage);
	    				// A reply without any of the version keys vn, vs or vt is treated as no
	    				// reply.
	    				if (oMessage!= null && !oMessage.has("vn") && !oMessage.has("vs") && !oMessage.has("vt")) oMessage = null;
	    				// last_ping is recorded for any non-null answer, even one that was just
	    				// discarded.
	    				oPrefs.edit().putLong("last_ping", Dates.getTimeNow()).commit();
	    			}
					
	    			//по умолчанию, если сервер недоступен или вернул null
	    			if (oMessage == null) 
	    			{
	    				sAnswer = getDefaultPacket();
	    				if (sAnswer != null) 
	    				{
	    					oMessage = PacketsCommon.getMessage(sAnswer, 0);
	    					Log.e("oMessage : " + oMessage);
	    					if (oMessage!= null && !oMessage.has("vn") && !oMessage.has("vs") && !oMessage.has("vt")) oMessage = null;
	    				}
	    			}
	    			
					if (oMessage!= null)
	    			{
						Log.e("oMessage : " + oMessage);
	    				// The message is applied only if at least one version beats the current
	    				// one, and setConfig re-checks each section itself. For example, vn=5
	    				// against CFG_NETS=4, with vs equal to CFG_SHOW, replaces only the nets.
	    				if (
								(oMessage.has("vn") && (oMessage.optInt("vn", IxmenoAdsConfig.CFG_NETS) > IxmenoAdsConfig.CFG_NETS)) || 
								(oMessage.has("vs") && (oMessage.optInt("vs", IxmenoAdsConfig.CFG_SHOW) > IxmenoAdsConfig.CFG_SHOW)) || 
								(oMessage.has("vt") && (oMessage.optInt("vt", IxmenoAdsConfig.CFG_ADTIMING) > IxmenoAdsConfig.CFG_ADTIMING))
						) 
	    					IxmenoAdsConfig.setConfig(oMessage);
	    			}
				}
				
				//сохранить текущую конфигурацию (скачанную, либо при изменении показов )
				IxmenoAdsConfig.saveToPreferences(oAppContext, IxmenoAdsConfig.getCurrentConfig().toString());
 				
				Log.e("IS_MOA_SDK : " + IS_MOA_SDK);
				oContext.runOnUiThread(new Runnable() {						
					@Override
					public void run() {
						// The plugin lifecycle starts only when setConfig flagged a MOARBILE net.
						if (IS_MOA_SDK){
							PluginLifeCycle.initialize(oContext);
						}		
						IxmenoAds.initialize(oContext);
						initCompleteListener.initComplete();
					}
				});
			} 
		}).start();
	}
	
	private static String getDefaultPacket() {
		return SettingsExchange.AD_PACK; 
	}

	private static Activity oContext;
	
	
	public static void setDebugMode(boolean val)
	{
		SettingsAd.toLog = val;
	}
	
	/**
	 * Возвращает баннер или null, если нет сети для показа баннеров 
	 * @param oActivity
	 * @param iListener
	 */
	public static IxmenoAdLayout getBanner(Activity oActivity, IIxmenoAdsListener iListener)
	{
		InitInfo oInitInfo = IxmenoAdsConfig.getInitInfo(AdsTypes.Banner);
		return (oInitInfo != null ? new IxmenoAdLayout(oActivity, iListener, oInitInfo) : null);
	}

	/**
	 * Возвращает полноэкранную рекламу или null, если нет сети для её показа 
	 * @param oActivity
	 * @param iListener
	 */
	public static IxmenoIntAd getInterstitial(Activity oActivity, IIxmenoIntAdsListener iListener)
	{
		InitInfo oInitInfo = IxmenoAdsConfig.getInitInfo(AdsTypes.Interstitial);
		return (oInitInfo != null ? new IxmenoIntAd(oActivity, iListener, oInitInfo) : null);
	}

	/**
	 * Created by initialize; null when getInterstitial found no net with an interstitial weight.
	 */
	private static IxmenoIntAd mIxmenoIntAd;

	/**
	 * Builds the interstitial with a listener that logs each event and forwards it to mListener,
	 * then starts the first load at once.
	 */
	public static void initialize(Activity context)
	{
		Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : initialize");
		mIxmenoIntAd = IxmenoAds.getInterstitial(context, new IIxmenoIntAdsListener() {
			
			@Override
			public void onAdLoaded() {
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : onAdLoaded!");
				if(mListener != null)
					mListener.onAdLoaded();
			}
			
			@Override
			public void onAdFailedToLoad() {
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : onAdFailedToLoad!");
				if(mListener != null)
					mListener.onAdFailedToLoad();
			}
			
			@Override
			public void onAdClicked() {
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : onAdClicked!");
				if(mListener != null)
					mListener.onAdClicked();
			}
			
			@Override
			public void onAdOpened() {
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : onAdOpened!");
				if(mListener != null)
					mListener.onAdOpened();
			}
			
			@Override
			public void onAdClosed() {
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : onAdClosed!");
				if(mListener != null)
					mListener.onAdClosed();
				
				// After a close, a fresh load is posted so the next showInt can find an ad ready;
				// it posts to oContext from init, not to the context parameter.
				oContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadInt();
					}
				});
			}
		});
		
		if(mIxmenoIntAd != null)
			Log.e("INT ADS EXISTS!");
		else
			Log.e("INT ADS NO EXISTS!");
		
		loadInt();			
	}
	
	/**
	 * mTime holds elapsed milliseconds not yet spent on a show, mAlive keeps the timer loop
	 * running, and mLifecycle is the current timer thread or null.
	 */
	private static long mTime = 0;
	private static boolean mAlive = true;
	private static Thread mLifecycle = null;
	
	/**
	 * Adds the elapsed time and, once the total exceeds TIME_OUT seconds, subtracts one period and
	 * posts showInt. For example, with TIME_OUT=30, tick 300 gives mTime=30000, which is not above
	 * 30000; tick 301 gives 30100, so the ad shows and 100 ms carry over. pauseTimer does not
	 * clear mTime.
	 */
	private static void updateTime(long ms)
	{
		mTime += ms;
		if(IxmenoAdsConfig.TIME_OUT > 0 && mTime > IxmenoAdsConfig.TIME_OUT * 1000)
		{
			mTime -= IxmenoAdsConfig.TIME_OUT * 1000;
			Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : updateTime !!!");
			oContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showInt();					
				}
			});
		}
	}
		
	/**
	 * This hook and the ones below forward to PluginLifeCycle only when IS_MOA_SDK is set.
	 */
	public static void onStart()
	{
		if(IS_MOA_SDK)
			PluginLifeCycle.onStart();
	}
	
	public static void onStop()
	{
		if(IS_MOA_SDK)
			PluginLifeCycle.onStop();		
	}
	
	/**
	 * Also stops the timer thread.
	 */
	public static void onDestroy()
	{
		if(IS_MOA_SDK)
			PluginLifeCycle.onDestroy();
		
		pauseTimer();
	}
	
	public static boolean onBackPressed()
	{
		// Returns false when the plugin is inactive, so the caller handles the back press itself.
		return IS_MOA_SDK && PluginLifeCycle.onBackPressed();
	}
	
	public static void makeTaps(int countTaps)
	{
		if(IS_MOA_SDK)
			PluginLifeCycle.makeTaps(countTaps);
	}
	
	public static void setListener(IIxmenoIntAdsListener listener)
	{
		mListener = listener;
	}
	
	
	/**
	 * The interrupt makes the loop's sleep throw InterruptedException, which ends the thread; any
	 * exception here is ignored.
	 */
	public static void pauseTimer()
	{
		mAlive = false;
		try{
			if(mLifecycle!= null) mLifecycle.interrupt();
			mLifecycle = null;
		}catch(Exception e){}
	}
	
	public static void resumeTimer()
	{
		// Stops any earlier thread before replacing it, so only the newest thread is referenced.
		pauseTimer();
		
		mAlive = true;
		try{
			mLifecycle = new Thread(new Runnable() {		
				@Override
				public void run() {					
					try{
						// The interrupt from pauseTimer ends this thread, even when resumeTimer
						// has set mAlive back to true meanwhile.
						long w = 0;
						// w counts milliseconds since the last successful updateTime. If
						// updateTime throws, w is not reset, so the next call passes 200.
						while (mAlive){
							w += 100;
							try {
								Thread.sleep(100);
								updateTime(w);
								w = 0;
							} 
							catch (InterruptedException e) {
								break;
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}catch(Exception e){}				
				}
			});
			// With TIME_OUT at 0, the thread is built but never started.
			if(IxmenoAdsConfig.TIME_OUT > 0)
				mLifecycle.start();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public static void showInStartScreen(){
		// Runs only when the config's adtiming "str" value was 1.
		if(IxmenoAdsConfig.SHOW_TRANSFER){
			oContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showInt();
				}
			});
		}
	}
	
	/**
	 * Shows the ad and returns true if it is loaded. If it is not loaded, it starts a load and
	 * returns false. It also returns false when there is no interstitial.
	 */
	public static boolean showInt()
	{
		Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : showInt " + (mIxmenoIntAd != null ? "loaded " + mIxmenoIntAd.isLoaded() : "null"));
		if(mIxmenoIntAd != null)
		{
			if(mIxmenoIntAd.isLoaded())
			{
				Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : show!");
				mIxmenoIntAd.show();
				return true;
			}
			else
				mIxmenoIntAd.load();
		}
		return false;
	}
	
	public static void loadInt()
	{
		Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : loadInt");
		if(mIxmenoIntAd != null)
			mIxmenoIntAd.load();
	}
}
