package com.ixmeno.wifispot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Splash screen showing the app icon. It returns RESULT_OK when finishActivity is called, or by
 * itself after 3 seconds.
 */
public class SplashActivity extends Activity
{
	private static final long SPLASH_TIMEOUT = 3000; //3 sec

	private static SplashActivity oSplash;

	private final Handler oHandler = new Handler(Looper.getMainLooper());
	private final Runnable oFinishRunnable = () -> finishActivity();

	/** Live splash instance, or null */
	public static SplashActivity getSplash()
	{
		return oSplash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		oSplash = this;

		ImageView oImage = new ImageView(this);
		oImage.setImageResource(R.drawable.icon);
		oImage.setScaleType(ImageView.ScaleType.CENTER);
		setContentView(oImage);

		oHandler.postDelayed(oFinishRunnable, SPLASH_TIMEOUT);
	}

	@Override
	protected void onDestroy()
	{
		oHandler.removeCallbacks(oFinishRunnable);
		if(oSplash == this)
			oSplash = null;
		super.onDestroy();
	}

	public void finishActivity()
	{
		setResult(RESULT_OK);
		finish();
	}
}
