package com.selnelia.gstcalculator;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements TaxDialogFragment.TaxDialogListener {
	// Edit flag
	private final int PRICE = 1, TAX = 2, TOTAL = 3, REMOVE = 10, ADD = 11;
	private float taxrate;
	private TextView etprice, ettax, ettotal; // Display text
	private Button buttontax; // Tax button
	private int editflag; // Edit flag
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Look up the AdView as a resource and load a request.
        AdView adView = (AdView) findViewById(R.id.adsdisplay);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		editflag = PRICE; // Flag for price as default

		// Find text field from layout
		etprice = (TextView) findViewById(R.id.textfield_price);
		ettax =(TextView) findViewById(R.id.textfield_tax);
		ettotal = (TextView) findViewById(R.id.textfield_total);
		buttontax = (Button) findViewById(R.id.button_tax);
		// Set listener
		// All fields have the same listener
		etprice.setOnTouchListener(listener);
		ettax.setOnTouchListener(listener);
		ettotal.setOnTouchListener(listener);
		// Read tax rate from stored
		taxrate = getTaxRate();
		setTax();
		clearValues();
	}

	// TouchListener
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Change selected field background
			v.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.boxhighlight));
			// Remove background color
			switch (v.getId()) {
			case R.id.textfield_price:
				ettax.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				ettotal.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				editflag = PRICE;
				break;
			case R.id.textfield_tax:
				etprice.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				ettotal.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				editflag = TAX;
				break;
			case R.id.textfield_total:
				etprice.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				ettax.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.box));
				editflag = TOTAL;
				break;
			}
			// Returning false lets the TextView still run its own touch handling.
			return false; // Do not consume the event
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.action_help:
	        	DialogFragment dialog = new HelpDialogFragment();
	        	dialog.show(getFragmentManager(), "HelpDialogFragment");
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Reset all display values
	 */
	private void clearValues() {
		// Set to zero
		etprice.setText("0"); // Default display 0
		ettax.setText("0");
		ettotal.setText("0");
	}

	private float getTaxRate() {
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		float defaultvalue = 7f;
		// The default of 7 is used until a rate has been saved.
		return sharedPref.getFloat("tax", defaultvalue);
	}

	private void setTax() {
		buttontax.setText(taxrate + " %");
	}

	@Override
	public void onDialogPositiveClick(String value) {
		// Non-numeric text throws NumberFormatException, which this method does not catch.
		taxrate = Float.valueOf(value);
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putFloat("tax", taxrate);
		// commit writes synchronously, so the rate is stored before the button label changes.
		editor.commit();
		// Set to display
		setTax();
	}

	@Override
	public void onDialogNegativeClick(String value) {
		// Do nothing
		System.out.println("Cancel");
	}

	// The following is onclick function for number pad
	public void sendMessageOne(View view) {
		updateValue("1", ADD);
	}

	public void sendMessageTwo(View view) {
		updateValue("2", ADD);
	}

	public void sendMessageThree(View view) {
		updateValue("3", ADD);
	}

	public void sendMessageFour(View view) {
		updateValue("4", ADD);
	}

	public void sendMessageFive(View view) {
		updateValue("5", ADD);
	}

	public void sendMessageSix(View view) {
		updateValue("6", ADD);
	}

	public void sendMessageSeven(View view) {
		updateValue("7", ADD);
	}

	public void sendMessageEight(View view) {
		updateValue("8", ADD);
	}

	public void sendMessageNine(View view) {
		updateValue("9", ADD);
	}

	public void sendMessageZero(View view) {
		updateValue("0", ADD);
	}

	public void sendMessageDot(View view) {
		updateValue(".", ADD);
	}

	public void sendMessageBack(View view) {
		// The input is ignored for REMOVE.
		updateValue("", REMOVE);
	}

	public void sendMessageClear(View view) {
		clearValues();
	}
	
	public void sendMessageEqual(View view) {
		// Run calculation
		startCalcuation();
	}

	public void sendMessageTax(View view) {
		// Set tax rate argument
		Bundle args = new Bundle();
		// The dialog receives the rate as text.
		args.putString("taxrate", Float.toString(taxrate));
		// Tax rate dialog
		DialogFragment dialog = new TaxDialogFragment();
		dialog.setArguments(args); 
		dialog.show(getFragmentManager(), "TaxDialogFragment");
	}

	/**
	 * Update the relative edit field value
	 * @param input	no input if remove/back
	 * @param action	update or remove value
	 */
	private void updateValue(String input, int action) {
		// Price field
		if (editflag == PRICE) {
			String tmpprice = etprice.getText().toString();
			etprice.setText(updateString(input, tmpprice, action));
		}
		// Tax field
		else if (editflag == TAX) {
			String tmpgst = ettax.getText().toString();
			ettax.setText(updateString(input, tmpgst, action));
		}
		// Total field
		else if (editflag == TOTAL) {
			String tmptotal = ettotal.getText().toString();
			ettotal.setText(updateString(input, tmptotal, action));
		}
	}

	/**
	 * Add or remove digit(s)
	 * @param input	New input value
	 * @param current	Current original string value
	 * @param action	add or remove digit
	 * @return New string value
	 */
	private String updateString(String input, String current, int action) {
		String ret = current;
		if (action == ADD) {
			// Replace 0 value
			if (current.compareTo("0") == 0 && input.compareTo(".") != 0) {
				ret = input;
			} else {
				// Remove duplicate decimal point
				if (!(input.compareTo(".") == 0 && current.contains("."))) {
					ret += input;
				}
			}
		} else if (action == REMOVE) {
			// Remove last character
			if (current.length() > 1) {
				ret = current.substring(0, current.length() - 1);
			}
			// Replace empty with zero
			else if (current.length() == 1) {
				ret = "0"; // Default display 0
			}
		}
		return ret;
	}

	/**
	 * Parse the field values, run calculation based on the edit flag
	 * and display the results with two decimals
	 */
	private void startCalcuation() {
		try {
		    // Number format with two decimals, read and written with the pad's decimal point
			NumberFormat formatter = NumberFormat.getInstance(Locale.US);
			// The minimum and maximum are both 2, so results always show exactly two decimals, for
			// example "107.00".
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
			// Parse field values
			double price = formatter.parse(etprice.getText().toString()).doubleValue();
			double gst = formatter.parse(ettax.getText().toString()).doubleValue();
			double total = formatter.parse(ettotal.getText().toString()).doubleValue();
			// Run calculation
			if (editflag == PRICE) {
				// With price 100 and rate 7, tax = 7 and total = 107.
				gst = (price * taxrate / 100);
				total = price + gst;
			} else if (editflag == TAX && taxrate != 0) {
				// Works back from the tax amount. With tax 7 and rate 7, price = 7 * 100 / 7 = 100
				// and total = 107. A rate of 0 can't give a price, so the fields keep their values.
				price = (gst * 100 / taxrate);
				total = price + gst;
			} else if (editflag == TOTAL) {
				// Works back from a total that includes tax. With rate 7 and total 107, price =
				// 107 * 100 / 107 = 100 and tax = 107 * 7 / 107 = 7. The total field keeps its own
				// value.
				price = (total * 100 / (taxrate + 100));
				gst = (total * taxrate / (100 + taxrate));
			}
			// Format the values and strip grouping separators
			etprice.setText(formatter.format(price).replace(",", ""));
			ettax.setText(formatter.format(gst).replace(",", ""));
			ettotal.setText(formatter.format(total).replace(",", ""));
		} catch (ParseException e) {
			Toast.makeText(getApplicationContext(), "Number Parsing Error",
					Toast.LENGTH_LONG).show();
		}
	}

}
