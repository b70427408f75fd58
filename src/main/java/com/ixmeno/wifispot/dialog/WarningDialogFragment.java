/*
 * Shows the Wi-Fi warning as an AlertDialog inside a DialogFragment: OK only closes it, while the
 * neutral button stores false as the show-warning setting through SimpleDataCommon.
 */
package com.ixmeno.wifispot.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixmeno.wifispot.R;
import com.ixmeno.wifispot.utils.SimpleDataCommon;

/**
 * Wi-Fi warning. "Don't show again" clears the show-warning flag.
 */
public class WarningDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Building the dialog in onCreateDialog lets the DialogFragment recreate it after a
		// configuration change.
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.warning_wifi)
				.setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.dont_show_again, (oDialog, nWhich) -> SimpleDataCommon.getInstance(getActivity()).setShowWarning(false))
				.create();
	}
}
