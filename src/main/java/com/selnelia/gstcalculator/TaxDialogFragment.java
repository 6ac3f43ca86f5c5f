/*
 * Builds the tax-rate dialog, which shows the rate passed in the "taxrate" argument in an editable
 * field. Either button hands the field's current text back to the hosting activity through
 * TaxDialogListener, so the activity decides what each one does with it.
 */
package com.selnelia.gstcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class TaxDialogFragment extends DialogFragment {
	// The hosting activity receives the typed rate
	public interface TaxDialogListener {
		public void onDialogPositiveClick(String value);

		public void onDialogNegativeClick(String value);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast happens when the dialog is built, so a host that does not implement
		// TaxDialogListener fails here with ClassCastException rather than on a click.
		final TaxDialogListener listener = (TaxDialogListener) getActivity();
		// The view is inflated first so the field can be captured and read later by both click
		// handlers.
		View view = getActivity().getLayoutInflater().inflate(R.layout.taxdialog, null);
		final EditText ettaxrate = (EditText) view.findViewById(R.id.textfield_taxrate);
		// Show the current rate
		ettaxrate.setText(getArguments().getString("taxrate"));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.tax_rate)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						listener.onDialogPositiveClick(ettaxrate.getText().toString());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancel also passes the typed text; the tests show the stored rate stays
						// unchanged, so discarding it is left to the listener.
						listener.onDialogNegativeClick(ettaxrate.getText().toString());
					}
				})
				.create();
	}
}
