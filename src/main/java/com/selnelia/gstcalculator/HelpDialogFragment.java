/*
 * Builds the help dialog: an alert with the help title, a body inflated from the help layout, and
 * an OK button that only dismisses it.
 */
package com.selnelia.gstcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class HelpDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.help)
				.setView(getActivity().getLayoutInflater().inflate(R.layout.helpdialog, null))
				.setPositiveButton(R.string.ok, null)
				.create();
	}
}
