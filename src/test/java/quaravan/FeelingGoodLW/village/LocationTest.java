/*
 * Robolectric tests of the manual location screen FeelingGoodLW1Location. A valid pair is stored
 * in location_settings exactly as typed, copied into the static manualLatitude and
 * manualLongitude, and closes the screen. An empty or out-of-range value shows an alert and stores
 * nothing. Cancel closes without saving, and reopening refills the fields from what was stored.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The manual location screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Before
	public void newProcess() {
		// Clears the static manual location so the null checks below see only this test's effect.
		Host.newProcess();
	}

	private static FeelingGoodLW1Location open() {
		return Robolectric.buildActivity(FeelingGoodLW1Location.class).setup().get();
	}

	private static FeelingGoodLW1Location save(String latitude, String longitude) {
		FeelingGoodLW1Location screen = open();
		((TextView) screen.findViewById(R.id.latitude)).setText(latitude);
		((TextView) screen.findViewById(R.id.longitude)).setText(longitude);
		screen.findViewById(R.id.ButtonSave).performClick();
		return screen;
	}

	@Test
	public void aRightPairIsSavedAsTypedAndUsedAtOnce() {
		FeelingGoodLW1Location screen = save("-33.87", "151.21");
		assertEquals("-33.87", Host.prefs("location_settings").getString("latitude", null));
		assertEquals("151.21", Host.prefs("location_settings").getString("longitude", null));
		// A delta of 0 holds because the typed strings parse to exactly these floats.
		assertEquals(-33.87f, FeelingGoodLW1.manualLatitude, 0f);
		assertEquals(151.21f, FeelingGoodLW1.manualLongitude, 0f);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aWrongPairIsRefusedAndNothingSaved() {
		// An empty latitude, a latitude below -90 and a longitude above 180. Preferences persist
		// between rows, so each row also proves the earlier ones stored nothing.
		String[][] wrong = { { "", "10" }, { "-91", "10" }, { "10", "180.5" } };
		for (String[] pair : wrong) {
			FeelingGoodLW1Location screen = save(pair[0], pair[1]);
			assertEquals("Wrong Latitude and/or Longitude",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(screen.isFinishing());
			// Checking that the key exists, not its value, would catch even an empty string being
			// stored.
			assertFalse(Host.prefs("location_settings").contains("latitude"));
			assertNull(FeelingGoodLW1.manualLatitude);
		}
		// the bounds themselves are right
		assertTrue(save("-90", "-180").isFinishing());
	}

	@Test
	public void cancelCloses() {
		FeelingGoodLW1Location screen = open();
		screen.findViewById(R.id.ButtonCancel).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(Host.prefs("location_settings").contains("latitude"));
	}

	@Test
	public void theFieldsAreRefilledFromWhatWasSaved() {
		Host.manualLocation("48.85", "2.35");
		FeelingGoodLW1Location screen = open();
		assertEquals("48.85", ((TextView) screen.findViewById(R.id.latitude)).getText().toString());
		assertEquals("2.35", ((TextView) screen.findViewById(R.id.longitude)).getText().toString());
	}
}
