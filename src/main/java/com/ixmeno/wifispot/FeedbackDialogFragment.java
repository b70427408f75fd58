/*
 * Shows a dialog that can't be cancelled, with two buttons. One opens the system tethering
 * settings screen and falls back to the general settings screen. The other starts an email chooser
 * filled in with a feedback address, a subject and basic device details, and either tap dismisses
 * the dialog.
 */
package com.ixmeno.wifispot;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Back press and outside taps don't close it, so dismissal comes from onClick.
		setCancelable(false);
		
		setStyle(STYLE_NORMAL, R.style.SimpleNoTitleDialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_feedback, null);
		
		if(view != null)
		{
			view.findViewById(R.id.btnSettings).setOnClickListener(this);
			view.findViewById(R.id.btnFeedback).setOnClickListener(this);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btnSettings:
			// The tethering screen is addressed by an explicit class name; if starting it throws,
			// for example because no such activity exists on the device, general settings open
			// instead.
			try
			{
				Intent tetherSettings = new Intent();
				tetherSettings.setClassName("com.android.settings", "com.android.settings.TetherSettings");
				startActivity(tetherSettings);
			}
			catch (Exception e)
			{
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
			break;
		case R.id.btnFeedback:
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getContext().getString(R.string.feedback_email), null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.feedback_subject));
			emailIntent.putExtra(Intent.EXTRA_TEXT, getDeviceInfo());
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
			break;
		}
		
		// Runs after either branch, and also for any other clicked id.
		dismiss();
	}
	
	private String getDeviceInfo()
	{
		StringBuilder builder = new StringBuilder();
		
		// Build.VERSION.SDK holds the API level as a string.
		builder.append("SDK: ")				.append(android.os.Build.VERSION.SDK)	.append("\n");
		builder.append("Model: ")			.append(android.os.Build.MODEL)			.append("\n");
		builder.append("Device: ")			.append(android.os.Build.DEVICE)		.append("\n");
		builder.append("Product: ")			.append(android.os.Build.PRODUCT);
		
		return builder.toString();
	}

}
