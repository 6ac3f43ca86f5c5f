/*
 * Robolectric tests that drive MainActivity through its keypad, field touches, rate dialog and
 * menu, then check the shown text, backgrounds and toasts. JUnit builds a new test instance per
 * test, so each test starts from a freshly set-up activity. The helpers click views by id, send a
 * touch-down to select a field, and fetch dialogs by fragment tag after running the main looper.
 */
package com.selnelia.gstcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private void touch(int id) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the highlight test shows that this alone selects the field.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private int background(int id) {
		// Checks which drawable resource the background was created from, not how it looks.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void equal() {
		// The = button has no id: it is the last button of the pad's last column
		((ViewGroup) activity.findViewById(R.id.button_clear).getParent()).getChildAt(2).performClick();
	}

	private AlertDialog openDialog(String tag) {
		// Showing a DialogFragment is queued on the main looper; idling it runs the transaction so
		// the fragment is found and its dialog exists.
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private void setRate(String rate, int button) {
		press(R.id.button_tax);
		AlertDialog dialog = openDialog("TaxDialogFragment");
		EditText field = (EditText) dialog.findViewById(R.id.textfield_taxrate);
		// The field must hold the button's rate minus its " %" suffix, e.g. "7.0 %" becomes "7.0".
		assertEquals(text(R.id.button_tax).replace(" %", ""), field.getText().toString());
		field.setText(rate);
		dialog.getButton(button).performClick();
		// Runs work posted by the click before the caller checks the rate.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsZeroFieldsStoredRateAndBanner() {
		assertEquals("0", text(R.id.textfield_price));
		assertEquals("0", text(R.id.textfield_tax));
		assertEquals("0", text(R.id.textfield_total));
		assertEquals("7.0 %", text(R.id.button_tax));
		assertTrue(activity.findViewById(R.id.adsdisplay) instanceof AdView);
	}

	@Test
	public void touchedFieldIsHighlightedAndTakesTheKeys() {
		touch(R.id.textfield_tax);
		assertEquals(R.drawable.boxhighlight, background(R.id.textfield_tax));
		assertEquals(R.drawable.box, background(R.id.textfield_price));
		assertEquals(R.drawable.box, background(R.id.textfield_total));
		press(R.id.button_five);
		assertEquals("5", text(R.id.textfield_tax));
		assertEquals("0", text(R.id.textfield_price));
	}

	@Test
	public void padAppendsOneDotRemovesAndClears() {
		// The second dot is ignored, so 1, 2, dot, dot, 5 gives "12.5".
		press(R.id.button_one, R.id.button_two, R.id.button_dot, R.id.button_dot, R.id.button_five);
		assertEquals("12.5", text(R.id.textfield_price));
		press(R.id.button_back);
		assertEquals("12.", text(R.id.textfield_price));
		touch(R.id.textfield_total);
		press(R.id.button_dot);
		// A dot typed into a field showing "0" keeps the zero, giving "0.".
		assertEquals("0.", text(R.id.textfield_total));
		// Deleting back past the last character and then typing 9 gives "9", with no leading zero
		// left.
		press(R.id.button_back, R.id.button_back, R.id.button_nine);
		assertEquals("9", text(R.id.textfield_total));
		// Clear resets the price as well as the selected total.
		press(R.id.button_clear);
		assertEquals("0", text(R.id.textfield_price));
		assertEquals("0", text(R.id.textfield_total));
	}

	@Test
	public void equalWorksFromTheFieldLastTouched() {
		// The price field takes the keys before any touch; at 7%, 100 gives tax 7.00 and total
		// 107.00.
		press(R.id.button_one, R.id.button_zero, R.id.button_zero);
		equal();
		assertEquals("7.00", text(R.id.textfield_tax));
		assertEquals("107.00", text(R.id.textfield_total));
		touch(R.id.textfield_tax);
		// From the tax field, 7 at 7% works back to price 100.00 and total 107.00.
		press(R.id.button_clear, R.id.button_seven);
		equal();
		assertEquals("100.00", text(R.id.textfield_price));
		assertEquals("107.00", text(R.id.textfield_total));
		touch(R.id.textfield_total);
		// From the total, 214 / 1.07 gives price 200.00 and tax 14.00.
		press(R.id.button_clear, R.id.button_two, R.id.button_one, R.id.button_four);
		equal();
		assertEquals("200.00", text(R.id.textfield_price));
		assertEquals("14.00", text(R.id.textfield_tax));
		// A locale with a decimal comma still reads and shows the pad's decimal point
		Locale.setDefault(Locale.GERMANY);
		touch(R.id.textfield_price);
		press(R.id.button_clear, R.id.button_one, R.id.button_zero, R.id.button_zero, R.id.button_dot, R.id.button_two);
		equal();
		// 100.2 × 0.07 = 7.014 shows as 7.01, and 100.2 + 7.014 = 107.214 shows as 107.21.
		assertEquals("7.01", text(R.id.textfield_tax));
		assertEquals("107.21", text(R.id.textfield_total));
	}

	@Test
	public void textThatDoesNotParseShowsAToast() {
		// A price too large for a double shows as infinity, and its tax at a rate of 0 as NaN
		setRate("0", DialogInterface.BUTTON_POSITIVE);
		// 310 nines exceed the largest double, so the price parses as infinity, and infinity times
		// 0 is NaN.
		for (int i = 0; i < 310; i++) {
			press(R.id.button_nine);
		}
		equal();
		assertEquals("NaN", text(R.id.textfield_tax));
		touch(R.id.textfield_tax);
		// Back turns "NaN" into "Na", which cannot be parsed, so = shows the toast and leaves the
		// text as it is.
		press(R.id.button_back);
		equal();
		assertEquals("Number Parsing Error", ShadowToast.getTextOfLatestToast());
		assertEquals("Na", text(R.id.textfield_tax));
	}

	@Test
	public void rateDialogStoresTheRateOnOkOnly() {
		setRate("8.5", DialogInterface.BUTTON_POSITIVE);
		assertEquals("8.5 %", text(R.id.button_tax));
		// Cancel leaves the shown rate at 8.5 even with 9 typed.
		setRate("9", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("8.5 %", text(R.id.button_tax));
		// Rebuilding the activity checks that the confirmed rate outlives it.
		controller.pause().stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("8.5 %", text(R.id.button_tax));
	}

	@Test
	public void helpMenuItemOpensTheHelpText() {
		// Fires the options-menu item directly, as choosing it from the menu would.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_help, 0);
		TextView help = (TextView) openDialog("HelpDialogFragment").findViewById(R.id.textview_help);
		assertEquals(activity.getString(R.string.help_content), help.getText().toString());
	}
}
