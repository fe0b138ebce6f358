/*
 * Activity with no layout of its own that shows one alert on creation, which back and outside taps
 * cannot dismiss. The positive button starts the system location source settings and the negative
 * one only closes. Both finish the activity, so it never stays open behind the alert.
 */
package quaravan.FeelingGoodLW.village;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the wallpaper when a mode needs a location and none is known: asks to turn location
 * on or to type one in later, and closes once answered.
 */
public class ShowDialog extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		new AlertDialog.Builder(this)
		.setMessage("Location Info is necessary to 'day&night' and 'real weather' modes.\n\nPlease, enable Location (Network and/or GPS)\n\nor introduce Latitude & Longitude manually on Village Live Wallpaper Settings.")
		.setCancelable(false)
		.setPositiveButton("Enable automatic", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				// Finishing right after starting the settings screen means going back from it does
				// not land on this activity again.
				finish();
			}
		}).setNegativeButton("Manually later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		})
		.show();
	}
}
