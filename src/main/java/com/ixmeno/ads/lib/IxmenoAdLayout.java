/*
 * A FrameLayout that hosts one banner view, chosen by the network in an InitInfo: an AdMob AdView
 * for ADMOB and MOARBILE, or a Smaato BannerView for SMAATO. Only the four-argument constructor
 * creates a child, so with the other constructors load, remove and the lifecycle methods do
 * nothing. The host calls load to request a banner, and forwards resume, pause and destroy, which
 * reach only the AdView.
 */
package com.ixmeno.ads.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.ixmeno.ads.common.IIxmenoAdsListener;
import com.ixmeno.ads.common.InitInfo;
import com.ixmeno.ads.lib.admob.InitInfoAdmob;
import com.ixmeno.ads.lib.admob.IxmenoAdMobListener;
import com.ixmeno.ads.lib.moa.InitInfoMoa;
import com.ixmeno.ads.lib.moa.IxmenoMoaListener;
import com.ixmeno.ads.lib.smaato.IxmenoSmaatoListener;
import com.smaato.soma.AdSettings;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

//контейнер для ad-view всех рекламных сетей
public class IxmenoAdLayout extends FrameLayout {

	public enum EAdSizes {
		AS_BANNER, AS_BIG_BANNER, AS_MEDIUM, AS_AUTO
	}

	private AdView oAdMobView;
	private BannerView oAdSmaatoView;

	public IxmenoAdLayout(Context context) {
		super(context);
	}

	public IxmenoAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IxmenoAdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// создание ad-view с необходимыми параметрами
	public IxmenoAdLayout(Activity context, IIxmenoAdsListener oAdListener, InitInfo oInitInfo) {
		super(context);
		// Networks other than these three leave the layout without a child view.
		switch (oInitInfo.getId()) {
		case SMAATO:
			addSmaatoView(context, oAdListener, oInitInfo);
			break;
		case MOARBILE:
			addMoaView(context, oAdListener, oInitInfo);
			break;
		case ADMOB:
			addAdmobView(context, oAdListener, oInitInfo);
			break;
		default:
			break;
		}
	}

	private void addAdmobView(Activity context, IIxmenoAdsListener oAdListener, InitInfo oInitInfo) {
		oAdMobView = new AdView(context);
		oAdMobView.setAdUnitId(oInitInfo.oBanData.id);
		if (null != oAdListener)
			oAdMobView.setAdListener(new IxmenoAdMobListener(context, oAdListener));
		// The cast requires an InitInfoAdmob, which InitInfoFactory creates for ADMOB.
		oAdMobView.setAdSize(((InitInfoAdmob) oInitInfo).adSize);
		this.addView(oAdMobView);
	}

	private void addMoaView(Activity context, IIxmenoAdsListener oAdListener, InitInfo oInitInfo) {
		oAdMobView = new AdView(context);
		oAdMobView.setAdUnitId(oInitInfo.oBanData.id);
		if (null != oAdListener)
			oAdMobView.setAdListener(new IxmenoMoaListener(context, oAdListener));
		// This is the same AdView class as for AdMob, but the size comes from an InitInfoMoa and
		// events go to the Moa listener; it is stored in oAdMobView so that the shared load and
		// lifecycle calls reach it.
		oAdMobView.setAdSize(((InitInfoMoa) oInitInfo).adSize);
		this.addView(oAdMobView);
	}

	private void addSmaatoView(Activity context, IIxmenoAdsListener oAdListener, InitInfo oInitInfo) {
		// If the string is not an integer, for example empty or containing letters, the exception
		// is swallowed and -1 is kept as the id.
		int nPublisherId = -1;
		try {
			nPublisherId = Integer.parseInt(oInitInfo.publisherId);
		} catch (Exception e) {
		}
		int nAdSpaceId = -1;
		try {
			nAdSpaceId = Integer.parseInt(oInitInfo.oBanData.id);
		} catch (Exception e) {
		}

		oAdSmaatoView = new BannerView(context);
		if (null != oAdListener)
			oAdSmaatoView.addAdListener(new IxmenoSmaatoListener(context, oAdListener));
		final AdSettings oSettings = oAdSmaatoView.getAdSettings();
		oSettings.setAdType(AdType.ALL);
		oSettings.setPublisherId(nPublisherId);
		oSettings.setAdspaceId(nAdSpaceId);
		oAdSmaatoView.setAdSettings(oSettings);
		// Automatic reload and location updates are off, so a new banner arrives only when load is
		// called.
		oAdSmaatoView.setAutoReloadEnabled(false);
		oAdSmaatoView.setAutoReloadFrequency(0);
		oAdSmaatoView.setLocationUpdateEnabled(false);

		// This gives a fixed 320 by 50 dp slot: at density 2.0 the view is 640 by 100 pixels, and
		// the int cast drops any fraction.
		float density = getResources().getDisplayMetrics().density;

		final FrameLayout.LayoutParams oLp = new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density));
		this.addView(oAdSmaatoView, 0, oLp);
	}

	public void onStart() {
	}

	public void onResume() {
		if (null != oAdMobView)
			oAdMobView.resume();
	}

	public void onPause() {
		if (null != oAdMobView)
			oAdMobView.pause();
	}

	public void onStop() {
	}

	public void onDestroy() {
		if (null != oAdMobView)
			oAdMobView.destroy();
	}

	//загрузка необходимой рекламы
	public boolean load() {
		if (null != oAdMobView)
			oAdMobView.loadAd(IxmenoAdMobListener.getAdMobRequest());
		if (null != oAdSmaatoView)
			oAdSmaatoView.asyncLoadNewBanner();
		// Returns false whichever request was started, so the result does not report loading.
		return false;
	}

	//удаление рекламы
	public void remove() {
		if (null != oAdMobView) {
			((ViewGroup) oAdMobView.getParent()).removeView(oAdMobView);
			oAdMobView.destroy();
		}
		if (null != oAdSmaatoView) {
			((ViewGroup) oAdSmaatoView.getParent()).removeView(oAdSmaatoView);
		}
	}
}
